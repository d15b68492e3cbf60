/*
 * Builds one greenDAO session over a Database. For each entity it copies the template DaoConfig
 * from the map it is given, gives that copy its own identity scope of the requested type, builds
 * the entity's DAO on the copy with this session as owner, and registers the DAO under its entity
 * class. The constructor does this in a fixed order: all configs first, then all DAOs, then all
 * registrations, because a DAO reads its config when built and registration needs the finished
 * DAO. After construction nothing is reassigned. The typed getters hand out the same DAO instances
 * for the life of the session, and the inherited generic session methods reach them through the
 * registration map.
 */
package app.dao.session;

import b1.mobile.dao.greendao.ActivityCheckInDao;
import b1.mobile.dao.greendao.ActivityDao;
import b1.mobile.dao.greendao.ActivityRecipientDao;
import b1.mobile.dao.greendao.ActivityRecipientLineDao;
import b1.mobile.dao.greendao.AddressDao;
import b1.mobile.dao.greendao.AllBOCountDao;
import b1.mobile.dao.greendao.ApprovalDraftDao;
import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.dao.greendao.ApprovalRequestLineDao;
import b1.mobile.dao.greendao.AttachmentDao;
import b1.mobile.dao.greendao.AttachmentLineDao;
import b1.mobile.dao.greendao.BPFiscalTaxIDDao;
import b1.mobile.dao.greendao.BPGroupDao;
import b1.mobile.dao.greendao.BusinessPartnerDao;
import b1.mobile.dao.greendao.CompanyServiceDao;
import b1.mobile.dao.greendao.ContactDao;
import b1.mobile.dao.greendao.CountryDao;
import b1.mobile.dao.greendao.CurrencyDao;
import b1.mobile.dao.greendao.DeliveryDao;
import b1.mobile.dao.greendao.DeliveryLineDao;
import b1.mobile.dao.greendao.DraftDao;
import b1.mobile.dao.greendao.DraftForApprovalDao;
import b1.mobile.dao.greendao.DraftLineDao;
import b1.mobile.dao.greendao.IndustryDao;
import b1.mobile.dao.greendao.InventoryDao;
import b1.mobile.dao.greendao.InvoiceDao;
import b1.mobile.dao.greendao.InvoiceLineDao;
import b1.mobile.dao.greendao.ItemPriceDao;
import b1.mobile.dao.greendao.ItemWarehouseDao;
import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.dao.greendao.PaymentMethodDao;
import b1.mobile.dao.greendao.SalesBasicDataDao;
import b1.mobile.dao.greendao.SalesOpportunitiesLineDao;
import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.dao.greendao.SalesOrderLineDao;
import b1.mobile.dao.greendao.SalesQuotationDao;
import b1.mobile.dao.greendao.SalesQuotationLineDao;
import b1.mobile.dao.greendao.SalesStageDao;
import b1.mobile.dao.greendao.SchedulingDao;
import b1.mobile.dao.greendao.SearchHistoryDao;
import b1.mobile.dao.greendao.ServiceBasicDataDao;
import b1.mobile.dao.greendao.ServiceCallDao;
import b1.mobile.dao.greendao.ServiceCallInventoryDao;
import b1.mobile.dao.greendao.ServiceCallSolutionDao;
import b1.mobile.dao.greendao.ServiceContractDao;
import b1.mobile.dao.greendao.ServiceContractLineDao;
import b1.mobile.dao.greendao.ServiceHistoryDao;
import b1.mobile.dao.greendao.ServiceHistorySchedulingDao;
import b1.mobile.dao.greendao.ShippingTypeDao;
import b1.mobile.dao.greendao.StateDao;
import b1.mobile.dao.greendao.UDFMetaDataDao;
import b1.mobile.dao.greendao.UserDao;
import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.dao.greendao.ValidValuesMDDao;
import b1.mobile.dao.greendao.WarehouseDao;
import b1.mobile.mbo.SalesBasicData;
import b1.mobile.mbo.SearchHistory;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityCheckIn;
import b1.mobile.mbo.activity.ActivityRecipient;
import b1.mobile.mbo.activity.ActivityRecipientLine;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.approval.DraftForApproval;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BPFiscalTaxID;
import b1.mobile.mbo.businesspartner.BPGroup;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.businesspartner.Country;
import b1.mobile.mbo.businesspartner.Industry;
import b1.mobile.mbo.businesspartner.PaymentMethod;
import b1.mobile.mbo.businesspartner.State;
import b1.mobile.mbo.common.AllBOCount;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ItemPrice;
import b1.mobile.mbo.inventory.ItemWarehouse;
import b1.mobile.mbo.inventory.ShippingType;
import b1.mobile.mbo.inventory.Warehouse;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.SalesOpportunitiesLine;
import b1.mobile.mbo.opportunity.SalesStage;
import b1.mobile.mbo.salesdocument.Currency;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.draft.DraftLine;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.invoice.InvoiceLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallInventory;
import b1.mobile.mbo.service.ServiceCallSolution;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.mobile.mbo.udf.UDFMetaData;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import b1.mobile.mbo.user.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entity classes from the mbo packages are paired one-to-one with the greendao DAO classes. Each
 * instance owns a private set of configs and DAOs. Two sessions built from the same map therefore
 * keep separate entity caches, even though their configs were copied from the same templates.
 */
public class MobileDaoSession extends AbstractDaoSession {
    /**
     * Per-session copies of the template configs. Each copy carries the table description taken
     * from the map plus an identity scope created for this session alone. They are final and
     * assigned only in the constructor, so a DAO's config cannot be replaced once the DAO has been
     * built on it.
     */
    private final DaoConfig salesBasicDataConfig;
    private final DaoConfig invoiceLineConfig;
    private final DaoConfig itemPriceConfig;
    private final DaoConfig itemWarehouseConfig;
    private final DaoConfig knowledgeBaseSolutionConfig;
    private final DaoConfig opportunityConfig;
    private final DaoConfig paymentMethodConfig;
    private final DaoConfig salesOpportunitiesLineConfig;
    private final DaoConfig salesOrderConfig;
    private final DaoConfig salesOrderLineConfig;
    private final DaoConfig salesQuotationConfig;
    private final DaoConfig salesQuotationLineConfig;
    private final DaoConfig salesStageConfig;
    private final DaoConfig schedulingConfig;
    private final DaoConfig searchHistoryConfig;
    private final DaoConfig serviceBasicDataConfig;
    private final DaoConfig serviceCallConfig;
    private final DaoConfig serviceCallInventoryConfig;
    private final DaoConfig serviceCallSolutionConfig;
    private final DaoConfig serviceContractConfig;
    private final DaoConfig serviceContractLineConfig;
    private final DaoConfig serviceHistoryConfig;
    private final DaoConfig serviceHistorySchedulingConfig;
    private final DaoConfig shippingTypeConfig;
    private final DaoConfig stateConfig;
    private final DaoConfig udfMetaDataConfig;
    private final DaoConfig userConfig;
    private final DaoConfig activityCheckInConfig;
    private final DaoConfig userFieldsMDConfig;
    private final DaoConfig activityConfig;
    private final DaoConfig validValuesMDConfig;
    private final DaoConfig activityRecipientConfig;
    private final DaoConfig warehouseConfig;
    private final DaoConfig activityRecipientLineConfig;
    private final DaoConfig addressConfig;
    private final DaoConfig allBOCountConfig;
    private final DaoConfig approvalDraftConfig;
    private final DaoConfig approvalRequestConfig;
    private final DaoConfig approvalRequestLineConfig;
    private final DaoConfig attachmentConfig;
    private final DaoConfig attachmentLineConfig;
    private final DaoConfig bpFiscalTaxIdConfig;
    private final DaoConfig bpGroupConfig;
    private final DaoConfig businessPartnerConfig;
    private final DaoConfig companyServiceConfig;
    private final DaoConfig contactConfig;
    private final DaoConfig countryConfig;
    private final DaoConfig currencyConfig;
    private final DaoConfig deliveryConfig;
    private final DaoConfig deliveryLineConfig;
    private final DaoConfig draftConfig;
    private final DaoConfig draftForApprovalConfig;
    private final DaoConfig draftLineConfig;
    private final DaoConfig industryConfig;
    private final DaoConfig inventoryConfig;
    private final DaoConfig invoiceConfig;

    /**
     * One DAO per entity, each built on the matching config above and holding a reference back to
     * this session. The declaration order here and in the config block differs from the order of
     * assignment in the constructor. That is harmless, because the compiler requires every final
     * field to be assigned exactly once in the constructor, whatever the order.
     */
    private final SalesBasicDataDao salesBasicDataDao;
    private final ActivityCheckInDao activityCheckInDao;
    private final UserFieldsMDDao userFieldsMDDao;
    private final ActivityDao activityDao;
    private final ValidValuesMDDao validValuesMDDao;
    private final ActivityRecipientDao activityRecipientDao;
    private final WarehouseDao warehouseDao;
    private final ActivityRecipientLineDao activityRecipientLineDao;
    private final AddressDao addressDao;
    private final AllBOCountDao allBOCountDao;
    private final ApprovalDraftDao approvalDraftDao;
    private final ApprovalRequestDao approvalRequestDao;
    private final ApprovalRequestLineDao approvalRequestLineDao;
    private final AttachmentDao attachmentDao;
    private final AttachmentLineDao attachmentLineDao;
    private final BPFiscalTaxIDDao bpFiscalTaxIdDao;
    private final BPGroupDao bpGroupDao;
    private final BusinessPartnerDao businessPartnerDao;
    private final CompanyServiceDao companyServiceDao;
    private final ContactDao contactDao;
    private final CountryDao countryDao;
    private final CurrencyDao currencyDao;
    private final DeliveryDao deliveryDao;
    private final DeliveryLineDao deliveryLineDao;
    private final DraftDao draftDao;
    private final DraftForApprovalDao draftForApprovalDao;
    private final DraftLineDao draftLineDao;
    private final IndustryDao industryDao;
    private final InventoryDao inventoryDao;
    private final InvoiceDao invoiceDao;
    private final InvoiceLineDao invoiceLineDao;
    private final ItemPriceDao itemPriceDao;
    private final ItemWarehouseDao itemWarehouseDao;
    private final KnowledgeBaseSolutionDao knowledgeBaseSolutionDao;
    private final OpportunityDao opportunityDao;
    private final PaymentMethodDao paymentMethodDao;
    private final SalesOpportunitiesLineDao salesOpportunitiesLineDao;
    private final SalesOrderDao salesOrderDao;
    private final SalesOrderLineDao salesOrderLineDao;
    private final SalesQuotationDao salesQuotationDao;
    private final SalesQuotationLineDao salesQuotationLineDao;
    private final SalesStageDao salesStageDao;
    private final SchedulingDao schedulingDao;
    private final SearchHistoryDao searchHistoryDao;
    private final ServiceBasicDataDao serviceBasicDataDao;
    private final ServiceCallDao serviceCallDao;
    private final ServiceCallInventoryDao serviceCallInventoryDao;
    private final ServiceCallSolutionDao serviceCallSolutionDao;
    private final ServiceContractDao serviceContractDao;
    private final ServiceContractLineDao serviceContractLineDao;
    private final ServiceHistoryDao serviceHistoryDao;
    private final ServiceHistorySchedulingDao serviceHistorySchedulingDao;
    private final ShippingTypeDao shippingTypeDao;
    private final StateDao stateDao;
    private final UDFMetaDataDao udfMetaDataDao;
    private final UserDao userDao;

    /**
     * The database goes to AbstractDaoSession, which uses it for session-wide work such as running
     * transactions. The type decides how entities are cached for all DAOs of this session. The map
     * supplies one template config per DAO class and needs an entry for every DAO class used
     * below; otherwise map.get returns null, the clone call throws NullPointerException, and no
     * session is created.
     */
    public MobileDaoSession(Database database, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(database);
        // Cloning leaves the template in the map untouched, so the same map can be used to make
        // further sessions. initIdentityScope is then called on the copy, not on the template, so
        // this session's cache starts empty and entities loaded here never appear in another
        // session's cache. Every entity below repeats this clone-then-scope pair with the same
        // type.
        this.salesBasicDataConfig = map.get(SalesBasicDataDao.class).clone();
        // With IdentityScopeType.Session, loading the same SalesBasicData primary key twice
        // through its DAO returns one shared object, so a change made through one reference is
        // visible through the other even before it is written back. With IdentityScopeType.None,
        // each load builds a fresh object and no cache is kept. The choice is fixed here for the
        // whole session, because nothing in this class scopes a config again.
        this.salesBasicDataConfig.initIdentityScope(type);
        this.searchHistoryConfig = map.get(SearchHistoryDao.class).clone();
        this.searchHistoryConfig.initIdentityScope(type);
        this.activityConfig = map.get(ActivityDao.class).clone();
        this.activityConfig.initIdentityScope(type);
        this.activityCheckInConfig = map.get(ActivityCheckInDao.class).clone();
        this.activityCheckInConfig.initIdentityScope(type);
        this.activityRecipientConfig = map.get(ActivityRecipientDao.class).clone();
        this.activityRecipientConfig.initIdentityScope(type);
        this.activityRecipientLineConfig = map.get(ActivityRecipientLineDao.class).clone();
        this.activityRecipientLineConfig.initIdentityScope(type);
        this.approvalDraftConfig = map.get(ApprovalDraftDao.class).clone();
        this.approvalDraftConfig.initIdentityScope(type);
        this.approvalRequestConfig = map.get(ApprovalRequestDao.class).clone();
        this.approvalRequestConfig.initIdentityScope(type);
        this.approvalRequestLineConfig = map.get(ApprovalRequestLineDao.class).clone();
        this.approvalRequestLineConfig.initIdentityScope(type);
        this.draftForApprovalConfig = map.get(DraftForApprovalDao.class).clone();
        this.draftForApprovalConfig.initIdentityScope(type);
        this.attachmentConfig = map.get(AttachmentDao.class).clone();
        this.attachmentConfig.initIdentityScope(type);
        this.attachmentLineConfig = map.get(AttachmentLineDao.class).clone();
        this.attachmentLineConfig.initIdentityScope(type);
        // The business-partner group (addresses, fiscal tax IDs, groups, partners, contacts,
        // countries, industries, payment methods, states) gets one config per entity, like the
        // rest. Loading a partner and loading its contacts therefore fills two separate caches.
        // Clearing or reusing one of them has no effect on the other.
        this.addressConfig = map.get(AddressDao.class).clone();
        this.addressConfig.initIdentityScope(type);
        this.bpFiscalTaxIdConfig = map.get(BPFiscalTaxIDDao.class).clone();
        this.bpFiscalTaxIdConfig.initIdentityScope(type);
        this.bpGroupConfig = map.get(BPGroupDao.class).clone();
        this.bpGroupConfig.initIdentityScope(type);
        this.businessPartnerConfig = map.get(BusinessPartnerDao.class).clone();
        this.businessPartnerConfig.initIdentityScope(type);
        this.contactConfig = map.get(ContactDao.class).clone();
        this.contactConfig.initIdentityScope(type);
        this.countryConfig = map.get(CountryDao.class).clone();
        this.countryConfig.initIdentityScope(type);
        this.industryConfig = map.get(IndustryDao.class).clone();
        this.industryConfig.initIdentityScope(type);
        this.paymentMethodConfig = map.get(PaymentMethodDao.class).clone();
        this.paymentMethodConfig.initIdentityScope(type);
        this.stateConfig = map.get(StateDao.class).clone();
        this.stateConfig.initIdentityScope(type);
        this.allBOCountConfig = map.get(AllBOCountDao.class).clone();
        this.allBOCountConfig.initIdentityScope(type);
        this.companyServiceConfig = map.get(CompanyServiceDao.class).clone();
        this.companyServiceConfig.initIdentityScope(type);
        this.inventoryConfig = map.get(InventoryDao.class).clone();
        this.inventoryConfig.initIdentityScope(type);
        this.itemPriceConfig = map.get(ItemPriceDao.class).clone();
        this.itemPriceConfig.initIdentityScope(type);
        this.itemWarehouseConfig = map.get(ItemWarehouseDao.class).clone();
        this.itemWarehouseConfig.initIdentityScope(type);
        this.shippingTypeConfig = map.get(ShippingTypeDao.class).clone();
        this.shippingTypeConfig.initIdentityScope(type);
        this.warehouseConfig = map.get(WarehouseDao.class).clone();
        this.warehouseConfig.initIdentityScope(type);
        this.opportunityConfig = map.get(OpportunityDao.class).clone();
        this.opportunityConfig.initIdentityScope(type);
        this.salesOpportunitiesLineConfig = map.get(SalesOpportunitiesLineDao.class).clone();
        this.salesOpportunitiesLineConfig.initIdentityScope(type);
        this.salesStageConfig = map.get(SalesStageDao.class).clone();
        this.salesStageConfig.initIdentityScope(type);
        this.currencyConfig = map.get(CurrencyDao.class).clone();
        this.currencyConfig.initIdentityScope(type);
        // Document headers and their lines (deliveries, drafts, invoices, sales orders,
        // quotations) get separate configs and therefore separate identity scopes. Nothing in this
        // constructor links a header config to its line config. Any header-to-line relation has to
        // be resolved by the DAO or entity classes at query time, not by the session setup.
        this.deliveryConfig = map.get(DeliveryDao.class).clone();
        this.deliveryConfig.initIdentityScope(type);
        this.deliveryLineConfig = map.get(DeliveryLineDao.class).clone();
        this.deliveryLineConfig.initIdentityScope(type);
        this.draftConfig = map.get(DraftDao.class).clone();
        this.draftConfig.initIdentityScope(type);
        this.draftLineConfig = map.get(DraftLineDao.class).clone();
        this.draftLineConfig.initIdentityScope(type);
        this.invoiceConfig = map.get(InvoiceDao.class).clone();
        this.invoiceConfig.initIdentityScope(type);
        this.invoiceLineConfig = map.get(InvoiceLineDao.class).clone();
        this.invoiceLineConfig.initIdentityScope(type);
        this.salesOrderConfig = map.get(SalesOrderDao.class).clone();
        this.salesOrderConfig.initIdentityScope(type);
        this.salesOrderLineConfig = map.get(SalesOrderLineDao.class).clone();
        this.salesOrderLineConfig.initIdentityScope(type);
        this.salesQuotationConfig = map.get(SalesQuotationDao.class).clone();
        this.salesQuotationConfig.initIdentityScope(type);
        this.salesQuotationLineConfig = map.get(SalesQuotationLineDao.class).clone();
        this.salesQuotationLineConfig.initIdentityScope(type);
        this.knowledgeBaseSolutionConfig = map.get(KnowledgeBaseSolutionDao.class).clone();
        this.knowledgeBaseSolutionConfig.initIdentityScope(type);
        this.schedulingConfig = map.get(SchedulingDao.class).clone();
        this.schedulingConfig.initIdentityScope(type);
        this.serviceBasicDataConfig = map.get(ServiceBasicDataDao.class).clone();
        this.serviceBasicDataConfig.initIdentityScope(type);
        this.serviceCallConfig = map.get(ServiceCallDao.class).clone();
        this.serviceCallConfig.initIdentityScope(type);
        this.serviceCallInventoryConfig = map.get(ServiceCallInventoryDao.class).clone();
        this.serviceCallInventoryConfig.initIdentityScope(type);
        this.serviceCallSolutionConfig = map.get(ServiceCallSolutionDao.class).clone();
        this.serviceCallSolutionConfig.initIdentityScope(type);
        this.serviceContractConfig = map.get(ServiceContractDao.class).clone();
        this.serviceContractConfig.initIdentityScope(type);
        this.serviceContractLineConfig = map.get(ServiceContractLineDao.class).clone();
        this.serviceContractLineConfig.initIdentityScope(type);
        this.serviceHistoryConfig = map.get(ServiceHistoryDao.class).clone();
        this.serviceHistoryConfig.initIdentityScope(type);
        this.serviceHistorySchedulingConfig = map.get(ServiceHistorySchedulingDao.class).clone();
        this.serviceHistorySchedulingConfig.initIdentityScope(type);
        this.udfMetaDataConfig = map.get(UDFMetaDataDao.class).clone();
        this.udfMetaDataConfig.initIdentityScope(type);
        this.userFieldsMDConfig = map.get(UserFieldsMDDao.class).clone();
        this.userFieldsMDConfig.initIdentityScope(type);
        this.validValuesMDConfig = map.get(ValidValuesMDDao.class).clone();
        this.validValuesMDConfig.initIdentityScope(type);
        this.userConfig = map.get(UserDao.class).clone();
        this.userConfig.initIdentityScope(type);
        // DAO construction starts only after every config has been scoped, because a greenDAO DAO
        // picks up its identity scope from the config when it is constructed. A DAO built on an
        // unscoped copy would keep no cache, whatever the type. Passing this lets each DAO reach
        // the session and, through it, the other DAOs, for example when related entities are
        // loaded. If any constructor here throws, the exception leaves the constructor and no
        // half-built session is returned.
        this.salesBasicDataDao = new SalesBasicDataDao(this.salesBasicDataConfig, this);
        this.searchHistoryDao = new SearchHistoryDao(this.searchHistoryConfig, this);
        this.activityDao = new ActivityDao(this.activityConfig, this);
        this.activityCheckInDao = new ActivityCheckInDao(this.activityCheckInConfig, this);
        this.activityRecipientDao = new ActivityRecipientDao(this.activityRecipientConfig, this);
        this.activityRecipientLineDao = new ActivityRecipientLineDao(this.activityRecipientLineConfig, this);
        this.approvalDraftDao = new ApprovalDraftDao(this.approvalDraftConfig, this);
        this.approvalRequestDao = new ApprovalRequestDao(this.approvalRequestConfig, this);
        this.approvalRequestLineDao = new ApprovalRequestLineDao(this.approvalRequestLineConfig, this);
        this.draftForApprovalDao = new DraftForApprovalDao(this.draftForApprovalConfig, this);
        this.attachmentDao = new AttachmentDao(this.attachmentConfig, this);
        this.attachmentLineDao = new AttachmentLineDao(this.attachmentLineConfig, this);
        this.addressDao = new AddressDao(this.addressConfig, this);
        this.bpFiscalTaxIdDao = new BPFiscalTaxIDDao(this.bpFiscalTaxIdConfig, this);
        this.bpGroupDao = new BPGroupDao(this.bpGroupConfig, this);
        this.businessPartnerDao = new BusinessPartnerDao(this.businessPartnerConfig, this);
        this.contactDao = new ContactDao(this.contactConfig, this);
        this.countryDao = new CountryDao(this.countryConfig, this);
        this.industryDao = new IndustryDao(this.industryConfig, this);
        this.paymentMethodDao = new PaymentMethodDao(this.paymentMethodConfig, this);
        this.stateDao = new StateDao(this.stateConfig, this);
        this.allBOCountDao = new AllBOCountDao(this.allBOCountConfig, this);
        this.companyServiceDao = new CompanyServiceDao(this.companyServiceConfig, this);
        this.inventoryDao = new InventoryDao(this.inventoryConfig, this);
        this.itemPriceDao = new ItemPriceDao(this.itemPriceConfig, this);
        this.itemWarehouseDao = new ItemWarehouseDao(this.itemWarehouseConfig, this);
        this.shippingTypeDao = new ShippingTypeDao(this.shippingTypeConfig, this);
        this.warehouseDao = new WarehouseDao(this.warehouseConfig, this);
        this.opportunityDao = new OpportunityDao(this.opportunityConfig, this);
        this.salesOpportunitiesLineDao = new SalesOpportunitiesLineDao(this.salesOpportunitiesLineConfig, this);
        this.salesStageDao = new SalesStageDao(this.salesStageConfig, this);
        this.currencyDao = new CurrencyDao(this.currencyConfig, this);
        this.deliveryDao = new DeliveryDao(this.deliveryConfig, this);
        this.deliveryLineDao = new DeliveryLineDao(this.deliveryLineConfig, this);
        this.draftDao = new DraftDao(this.draftConfig, this);
        this.draftLineDao = new DraftLineDao(this.draftLineConfig, this);
        this.invoiceDao = new InvoiceDao(this.invoiceConfig, this);
        this.invoiceLineDao = new InvoiceLineDao(this.invoiceLineConfig, this);
        this.salesOrderDao = new SalesOrderDao(this.salesOrderConfig, this);
        this.salesOrderLineDao = new SalesOrderLineDao(this.salesOrderLineConfig, this);
        this.salesQuotationDao = new SalesQuotationDao(this.salesQuotationConfig, this);
        this.salesQuotationLineDao = new SalesQuotationLineDao(this.salesQuotationLineConfig, this);
        // Service-side DAOs follow the same pattern: knowledge-base solutions, scheduling, service
        // basic data, calls, call inventory, call solutions, contracts, contract lines, history
        // and history scheduling. Each one is bound to its own scoped config. Entities cached
        // through getServiceCallDao are not shared with getServiceHistoryDao, even when both
        // describe the same business event.
        this.knowledgeBaseSolutionDao = new KnowledgeBaseSolutionDao(this.knowledgeBaseSolutionConfig, this);
        this.schedulingDao = new SchedulingDao(this.schedulingConfig, this);
        this.serviceBasicDataDao = new ServiceBasicDataDao(this.serviceBasicDataConfig, this);
        this.serviceCallDao = new ServiceCallDao(this.serviceCallConfig, this);
        this.serviceCallInventoryDao = new ServiceCallInventoryDao(this.serviceCallInventoryConfig, this);
        this.serviceCallSolutionDao = new ServiceCallSolutionDao(this.serviceCallSolutionConfig, this);
        this.serviceContractDao = new ServiceContractDao(this.serviceContractConfig, this);
        this.serviceContractLineDao = new ServiceContractLineDao(this.serviceContractLineConfig, this);
        this.serviceHistoryDao = new ServiceHistoryDao(this.serviceHistoryConfig, this);
        this.serviceHistorySchedulingDao = new ServiceHistorySchedulingDao(this.serviceHistorySchedulingConfig, this);
        this.udfMetaDataDao = new UDFMetaDataDao(this.udfMetaDataConfig, this);
        this.userFieldsMDDao = new UserFieldsMDDao(this.userFieldsMDConfig, this);
        this.validValuesMDDao = new ValidValuesMDDao(this.validValuesMDConfig, this);
        this.userDao = new UserDao(this.userConfig, this);
        // registerDao fills the inherited map from entity class to DAO, which the generic session
        // methods consult. Calling insert(order) on the session looks up order.getClass(), finds
        // salesOrderDao and delegates to it. The lookup is by exact runtime class, so an object
        // whose class is not one of the entity classes registered here finds no DAO, and the
        // session call throws a DaoException instead of writing anything.
        this.registerDao(SalesBasicData.class, this.salesBasicDataDao);
        this.registerDao(SearchHistory.class, this.searchHistoryDao);
        this.registerDao(Activity.class, this.activityDao);
        this.registerDao(ActivityCheckIn.class, this.activityCheckInDao);
        this.registerDao(ActivityRecipient.class, this.activityRecipientDao);
        this.registerDao(ActivityRecipientLine.class, this.activityRecipientLineDao);
        this.registerDao(ApprovalDraft.class, this.approvalDraftDao);
        this.registerDao(ApprovalRequest.class, this.approvalRequestDao);
        this.registerDao(ApprovalRequestLine.class, this.approvalRequestLineDao);
        this.registerDao(DraftForApproval.class, this.draftForApprovalDao);
        this.registerDao(Attachment.class, this.attachmentDao);
        this.registerDao(AttachmentLine.class, this.attachmentLineDao);
        this.registerDao(Address.class, this.addressDao);
        this.registerDao(BPFiscalTaxID.class, this.bpFiscalTaxIdDao);
        this.registerDao(BPGroup.class, this.bpGroupDao);
        this.registerDao(BusinessPartner.class, this.businessPartnerDao);
        this.registerDao(Contact.class, this.contactDao);
        this.registerDao(Country.class, this.countryDao);
        this.registerDao(Industry.class, this.industryDao);
        this.registerDao(PaymentMethod.class, this.paymentMethodDao);
        this.registerDao(State.class, this.stateDao);
        this.registerDao(AllBOCount.class, this.allBOCountDao);
        this.registerDao(CompanyService.class, this.companyServiceDao);
        this.registerDao(Inventory.class, this.inventoryDao);
        this.registerDao(ItemPrice.class, this.itemPriceDao);
        this.registerDao(ItemWarehouse.class, this.itemWarehouseDao);
        this.registerDao(ShippingType.class, this.shippingTypeDao);
        this.registerDao(Warehouse.class, this.warehouseDao);
        this.registerDao(Opportunity.class, this.opportunityDao);
        this.registerDao(SalesOpportunitiesLine.class, this.salesOpportunitiesLineDao);
        this.registerDao(SalesStage.class, this.salesStageDao);
        this.registerDao(Currency.class, this.currencyDao);
        this.registerDao(Delivery.class, this.deliveryDao);
        this.registerDao(DeliveryLine.class, this.deliveryLineDao);
        this.registerDao(Draft.class, this.draftDao);
        this.registerDao(DraftLine.class, this.draftLineDao);
        this.registerDao(Invoice.class, this.invoiceDao);
        this.registerDao(InvoiceLine.class, this.invoiceLineDao);
        this.registerDao(SalesOrder.class, this.salesOrderDao);
        this.registerDao(SalesOrderLine.class, this.salesOrderLineDao);
        this.registerDao(SalesQuotation.class, this.salesQuotationDao);
        this.registerDao(SalesQuotationLine.class, this.salesQuotationLineDao);
        this.registerDao(KnowledgeBaseSolution.class, this.knowledgeBaseSolutionDao);
        this.registerDao(Scheduling.class, this.schedulingDao);
        this.registerDao(ServiceBasicData.class, this.serviceBasicDataDao);
        this.registerDao(ServiceCall.class, this.serviceCallDao);
        this.registerDao(ServiceCallInventory.class, this.serviceCallInventoryDao);
        this.registerDao(ServiceCallSolution.class, this.serviceCallSolutionDao);
        this.registerDao(ServiceContract.class, this.serviceContractDao);
        this.registerDao(ServiceContractLine.class, this.serviceContractLineDao);
        this.registerDao(ServiceHistory.class, this.serviceHistoryDao);
        this.registerDao(ServiceHistoryScheduling.class, this.serviceHistorySchedulingDao);
        this.registerDao(UDFMetaData.class, this.udfMetaDataDao);
        this.registerDao(UserFieldsMD.class, this.userFieldsMDDao);
        this.registerDao(ValidValuesMD.class, this.validValuesMDDao);
        // After this last registration, the map holds one entry for each entity class listed
        // above, all under distinct keys. The inherited getAllDaos therefore returns exactly the
        // DAO instances created in this constructor. Session-wide code can walk every DAO this way
        // without naming each one.
        this.registerDao(User.class, this.userDao);
    }

    /**
     * Typed getters return the DAO fields assigned in the constructor. Each field is final and was
     * set from a new expression, so a getter never returns null and returns the same instance on
     * every call. Callers can hold on to the reference for the life of the session. Going through
     * the typed getter also gives access to the DAO class's own methods, which the generic session
     * methods do not expose.
     */
    public InvoiceLineDao getInvoiceLineDao() {
        return this.invoiceLineDao;
    }

    public ItemPriceDao getItemPriceDao() {
        return this.itemPriceDao;
    }

    public ItemWarehouseDao getItemWarehouseDao() {
        return this.itemWarehouseDao;
    }

    public KnowledgeBaseSolutionDao getKnowledgeBaseSolutionDao() {
        return this.knowledgeBaseSolutionDao;
    }

    /**
     * getOpportunityDao and getSalesOpportunitiesLineDao return two independent instances, each
     * bound to its own config and identity scope. An opportunity cached by one is not seen by the
     * other. Reading an opportunity and then its lines therefore means going through both DAOs
     * separately.
     */
    public OpportunityDao getOpportunityDao() {
        return this.opportunityDao;
    }

    public PaymentMethodDao getPaymentMethodDao() {
        return this.paymentMethodDao;
    }

    public SalesOpportunitiesLineDao getSalesOpportunitiesLineDao() {
        return this.salesOpportunitiesLineDao;
    }

    /**
     * The order and quotation getters come in header and line pairs. Each getter returns the DAO
     * built on that entity's own config. Which getter a caller uses decides which cache and which
     * table description apply to the objects it reads or writes.
     */
    public SalesOrderDao getSalesOrderDao() {
        return this.salesOrderDao;
    }

    public SalesOrderLineDao getSalesOrderLineDao() {
        return this.salesOrderLineDao;
    }

    public SalesQuotationDao getSalesQuotationDao() {
        return this.salesQuotationDao;
    }

    public SalesQuotationLineDao getSalesQuotationLineDao() {
        return this.salesQuotationLineDao;
    }

    public SalesStageDao getSalesStageDao() {
        return this.salesStageDao;
    }

    public SchedulingDao getSchedulingDao() {
        return this.schedulingDao;
    }

    /**
     * getSearchHistoryDao returns a DAO whose config was the second one cloned and scoped in the
     * constructor. That position has no effect on behaviour, because every config is scoped before
     * any DAO is built. A maintainer can reorder the constructor's steps within each phase freely,
     * as long as the three phases keep their order.
     */
    public SearchHistoryDao getSearchHistoryDao() {
        return this.searchHistoryDao;
    }

    public ServiceBasicDataDao getServiceBasicDataDao() {
        return this.serviceBasicDataDao;
    }

    /**
     * Like every DAO from this session, the service call DAO shares its identity scope only with
     * itself. Under IdentityScopeType.Session, loading the same service call primary key twice
     * through it returns one object. Loading that key through a different session returns a
     * different object.
     */
    public ServiceCallDao getServiceCallDao() {
        return this.serviceCallDao;
    }

    public ServiceCallInventoryDao getServiceCallInventoryDao() {
        return this.serviceCallInventoryDao;
    }

    public ServiceCallSolutionDao getServiceCallSolutionDao() {
        return this.serviceCallSolutionDao;
    }

    public ServiceContractDao getServiceContractDao() {
        return this.serviceContractDao;
    }

    public ServiceContractLineDao getServiceContractLineDao() {
        return this.serviceContractLineDao;
    }

    public ServiceHistoryDao getServiceHistoryDao() {
        return this.serviceHistoryDao;
    }

    public ServiceHistorySchedulingDao getServiceHistorySchedulingDao() {
        return this.serviceHistorySchedulingDao;
    }

    public ShippingTypeDao getShippingTypeDao() {
        return this.shippingTypeDao;
    }

    public StateDao getStateDao() {
        return this.stateDao;
    }

    /**
     * The getter is spelled getUDFMetaDataDao while the field is udfMetaDataDao. Callers must use
     * the getter's spelling exactly as it stands, since no other accessor for this DAO exists in
     * this class.
     */
    public UDFMetaDataDao getUDFMetaDataDao() {
        return this.udfMetaDataDao;
    }

    public UserDao getUserDao() {
        return this.userDao;
    }

    /**
     * The single-line getters below behave exactly like the multi-line ones above. Each returns
     * its final field with no lookup, no database access and no side effect, so calling them
     * repeatedly costs nothing.
     */
    public ActivityCheckInDao getActivityCheckInDao() { return this.activityCheckInDao; }

    public UserFieldsMDDao getUserFieldsMDDao() { return this.userFieldsMDDao; }

    public ActivityDao getActivityDao() { return this.activityDao; }

    public ValidValuesMDDao getValidValuesMDDao() { return this.validValuesMDDao; }

    public ActivityRecipientDao getActivityRecipientDao() { return this.activityRecipientDao; }

    public WarehouseDao getWarehouseDao() { return this.warehouseDao; }

    public ActivityRecipientLineDao getActivityRecipientLineDao() { return this.activityRecipientLineDao; }

    public AddressDao getAddressDao() { return this.addressDao; }

    public AllBOCountDao getAllBOCountDao() { return this.allBOCountDao; }

    public ApprovalDraftDao getApprovalDraftDao() { return this.approvalDraftDao; }

    public ApprovalRequestDao getApprovalRequestDao() { return this.approvalRequestDao; }

    public ApprovalRequestLineDao getApprovalRequestLineDao() { return this.approvalRequestLineDao; }

    public AttachmentDao getAttachmentDao() { return this.attachmentDao; }

    public AttachmentLineDao getAttachmentLineDao() { return this.attachmentLineDao; }

    /**
     * The getter is named getBPFiscalTaxIdDao but returns a BPFiscalTaxIDDao, so callers must use
     * this mixed capitalisation exactly as written. The instance returned is the one registered
     * under BPFiscalTaxID.class, so it is also the DAO the generic session methods use for that
     * entity.
     */
    public BPFiscalTaxIDDao getBPFiscalTaxIdDao() { return this.bpFiscalTaxIdDao; }

    public BPGroupDao getBPGroupDao() { return this.bpGroupDao; }

    public BusinessPartnerDao getBusinessPartnerDao() { return this.businessPartnerDao; }

    public CompanyServiceDao getCompanyServiceDao() { return this.companyServiceDao; }

    public ContactDao getContactDao() { return this.contactDao; }

    public CountryDao getCountryDao() { return this.countryDao; }

    public CurrencyDao getCurrencyDao() { return this.currencyDao; }

    public DeliveryDao getDeliveryDao() { return this.deliveryDao; }

    public DeliveryLineDao getDeliveryLineDao() { return this.deliveryLineDao; }

    public DraftDao getDraftDao() { return this.draftDao; }

    public DraftForApprovalDao getDraftForApprovalDao() { return this.draftForApprovalDao; }

    public DraftLineDao getDraftLineDao() { return this.draftLineDao; }

    public IndustryDao getIndustryDao() { return this.industryDao; }

    /**
     * getInventoryDao returns the DAO built on the inventory config. The item price, item
     * warehouse, shipping type and warehouse DAOs each have their own config, so inventory objects
     * and their price or stock rows are cached independently of one another.
     */
    public InventoryDao getInventoryDao() { return this.inventoryDao; }

    public InvoiceDao getInvoiceDao() { return this.invoiceDao; }

    /**
     * Like every getter here, reading the SalesBasicData DAO does not touch the database. A query
     * or write happens only when a method is called on the returned DAO, and it then runs with the
     * identity scope set up for this session in the constructor.
     */
    public SalesBasicDataDao getSalesBasicDataDao() { return this.salesBasicDataDao; }
}
