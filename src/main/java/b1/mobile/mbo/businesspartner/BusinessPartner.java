package b1.mobile.mbo.businesspartner;

import app.dao.session.DaoManager;
import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.BusinessPartnerDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;

import b1.service.mobile.android.R;

/**
 * Business partner (customer, lead or supplier) with its contacts, addresses and payment methods.
 * Stored locally by BusinessPartnerDao under the row id id; one row per card code. The contacts,
 * addresses and payment methods are kept in their own tables under the card code.
 */
public class BusinessPartner extends BaseBusinessObject {

    public static final String TABLE_NAME = "OCRD";

    public static final String CURRENCY_ALL = "##";

    public Long id;

    @BaseApi.ApiProperty("CardCode")
    public String cardCode;

    @BaseApi.ApiProperty("CardName")
    public String cardName;

    /**
     * "cCustomer", "cLid" or "cSupplier".
     */
    @BaseApi.ApiProperty("CardType")
    public String cardType;

    @BaseApi.ApiProperty("Phone1")
    public String phone;

    /**
     * "##" means the partner may use all currencies.
     */
    @BaseApi.ApiProperty("Currency")
    public String currency;

    @BaseApi.ApiProperty("SalesPersonCode")
    public String salesPersonCode;

    @BaseApi.ApiProperty("SalesPersonName")
    public String salesPersonName;

    @BaseApi.ApiProperty("ContactPerson")
    public String contactPerson;

    /**
     * addressName of the default ship-to and bill-to addresses.
     */
    @BaseApi.ApiProperty("ShipToDefault")
    public String shipToDef;

    @BaseApi.ApiProperty("BillToDefault")
    public String billToDef;

    @BaseApi.ApiProperty("PaymentGroupCode")
    public String paymentGroupCode;

    @BaseApi.ApiProperty("PaymentGroupName")
    public String paymentGroupName;

    @BaseApi.ApiProperty("PaymentMethodCode")
    public String paymentMethodCode;

    @BaseApi.ApiProperty("Project")
    public String project;

    @BaseApi.ApiProperty("ShippingType")
    public String shippingType;

    /**
     * "pmNet" or "pmGross".
     */
    @BaseApi.ApiProperty("PriceMode")
    public String priceMode;

    /**
     * Figures the partner list can be sorted by.
     */
    @BaseApi.ApiProperty(value = "Recency", readOnly = true)
    public Long recency;

    @BaseApi.ApiProperty(value = "Frequency", readOnly = true)
    public Long frequency;

    @BaseApi.ApiProperty(value = "Monetary", readOnly = true)
    public Double monetary;

    @BaseApi.ApiProperty(value = "CurrentAccountBalance", readOnly = true)
    public Double currentAccountBalance;

    @BaseApi.ApiProperty(value = "RFM", readOnly = true)
    public String rfm;

    @BaseApi.ApiProperty(value = "PRD", readOnly = true)
    public Double prd;

    @BaseApi.ApiProperty(value = "ChurnProbability", readOnly = true)
    public Double churnProbability;

    @BaseApi.ApiProperty(value = "LastActivityDays", readOnly = true)
    public Long lastActivityDays;

    @BaseApi.ApiProperty(value = "NumOfOpenOppotunity", readOnly = true)
    public Long numOfOpenOppotunity;

    @BaseApi.ApiProperty(value = "TotalPotentialAmount", readOnly = true)
    public Double totalPotentialAmount;

    @BaseApi.ApiProperty("ContactEmployees")
    public List<Contact> contacts;

    @BaseApi.ApiProperty("BPAddresses")
    public List<Address> addresses;

    @BaseApi.ApiProperty("BPPaymentMethods")
    public List<PaymentMethod> paymentMethods;

    /**
     * The bill-to and ship-to addresses out of addresses, filled by init.
     */
    public List<Address> billTo;
    public List<Address> shipTo;

    private transient MobileDaoSession daoSession;

    public BusinessPartner() {
    }

    public Long getId() {
        return id;
    }

    public String getCardCode() {
        return cardCode;
    }

    /**
     * Localized card type; "" for a type other than customer or lead.
     */
    public String getBPTypeLocalized() {
        if ("cCustomer".equals(cardType)) {
            return ResourceUtils.getString(R.string.CUSTOMER);
        } else if ("cLid".equals(cardType)) {
            return ResourceUtils.getString(R.string.LEAD);
        }
        return "";
    }

    /**
     * Localized price mode as a document shows it: "pmNet" is net, any other mode gross, and no
     * mode gives "".
     */
    public String getPriceModeName() {
        if (StringUtils.isNullOrEmpty(priceMode)) {
            return "";
        }
        return ResourceUtils.getString(priceMode.equals("pmNet") ? R.string.NET : R.string.GROSS);
    }

    public boolean isAllCurrency() {
        return CURRENCY_ALL.equals(currency);
    }

    /**
     * To-many relationship. Contacts not yet loaded are read from the local database when this
     * partner is attached to a session; otherwise null is returned.
     */
    public List<Contact> getContacts() {
        if (contacts == null && daoSession != null) {
            List<Contact> contactsNew = daoSession.getContactDao()._queryBusinessPartner_Contacts(cardCode);
            synchronized (this) {
                if (contacts == null) {
                    contacts = contactsNew;
                }
            }
        }
        return contacts;
    }

    public List<Address> getAddresses() {
        if (addresses == null && daoSession != null) {
            List<Address> addressesNew = daoSession.getAddressDao().findAllByCardCode(cardCode);
            synchronized (this) {
                if (addresses == null) {
                    addresses = addressesNew;
                }
            }
        }
        return addresses;
    }

    public List<PaymentMethod> getPaymentMethods() {
        if (paymentMethods == null && daoSession != null) {
            List<PaymentMethod> paymentMethodsNew = daoSession.getPaymentMethodDao().queryByBpCode(cardCode);
            synchronized (this) {
                if (paymentMethods == null) {
                    paymentMethods = paymentMethodsNew;
                }
            }
        }
        return paymentMethods;
    }

    /**
     * The contact whose internal code is code, or null.
     */
    public Contact getContact(String code) {
        if (contacts != null) {
            for (Contact contact : contacts) {
                if (contact.internalCode != null && contact.internalCode.toString().equals(code)) {
                    return contact;
                }
            }
        }
        return null;
    }

    /**
     * The first contact named name, or null.
     */
    public Contact getContactByName(String name) {
        if (contacts != null) {
            for (Contact contact : contacts) {
                if (contact.name != null && contact.name.equals(name)) {
                    return contact;
                }
            }
        }
        return null;
    }

    /**
     * Text of the default bill-to address; "" when the partner has none.
     */
    public String getBillToDefDescription() {
        return getAddressDescription(Address.TYPE_BILL_TO, billToDef);
    }

    public String getShipToDefDescription() {
        return getAddressDescription(Address.TYPE_SHIP_TO, shipToDef);
    }

    private String getAddressDescription(String type, String addressName) {
        if (addresses != null && addressName != null) {
            for (Address address : addresses) {
                if (type.equals(address.addressType) && addressName.equals(address.addressName)) {
                    return address.toString();
                }
            }
        }
        return "";
    }

    /**
     * Splits addresses into billTo and shipTo and marks the default address of each.
     */
    public void init() {
        billTo = new ArrayList<Address>();
        shipTo = new ArrayList<Address>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (Address.TYPE_BILL_TO.equals(address.addressType)) {
                    address.isSetDefault = StringUtils.equalsSafe(address.addressName, billToDef);
                    billTo.add(address);
                } else if (Address.TYPE_SHIP_TO.equals(address.addressType)) {
                    address.isSetDefault = StringUtils.equalsSafe(address.addressName, shipToDef);
                    shipTo.add(address);
                }
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        init();
    }

    /**
     * Writes the partner and its contacts, addresses and payment methods. A partner whose card code
     * is already stored takes over that row's id, so records that point at the row stay valid.
     */
    @Override
    public void save() {
        if (id == null) {
            AbstractDao dao = DaoManager.getInstance().getDao(this);
            if (dao != null) {
                List stored = dao.queryBuilder().where(BusinessPartnerDao.Properties.CardCode.eq(cardCode)).list();
                if (!stored.isEmpty()) {
                    id = ((BusinessPartner) stored.get(0)).id;
                }
            }
        }
        super.save();
        if (contacts != null) {
            for (Contact contact : contacts) {
                contact.cardCode = cardCode;
                contact.save();
            }
        }
        if (addresses != null) {
            for (Address address : addresses) {
                address.cardCode = cardCode;
                address.save();
            }
        }
        if (paymentMethods != null) {
            for (PaymentMethod paymentMethod : paymentMethods) {
                paymentMethod.bpCode = cardCode;
                paymentMethod.save();
            }
        }
    }

    /**
     * Copies the fields of a partner read from the local database; its contacts, addresses and
     * payment methods are loaded with it.
     */
    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof BusinessPartner) {
            BusinessPartner source = (BusinessPartner) obj;
            id = source.id;
            cardCode = source.cardCode;
            cardName = source.cardName;
            cardType = source.cardType;
            phone = source.phone;
            currency = source.currency;
            salesPersonCode = source.salesPersonCode;
            salesPersonName = source.salesPersonName;
            contactPerson = source.contactPerson;
            shipToDef = source.shipToDef;
            billToDef = source.billToDef;
            paymentGroupCode = source.paymentGroupCode;
            paymentGroupName = source.paymentGroupName;
            paymentMethodCode = source.paymentMethodCode;
            project = source.project;
            shippingType = source.shippingType;
            priceMode = source.priceMode;
            recency = source.recency;
            frequency = source.frequency;
            monetary = source.monetary;
            currentAccountBalance = source.currentAccountBalance;
            rfm = source.rfm;
            prd = source.prd;
            churnProbability = source.churnProbability;
            lastActivityDays = source.lastActivityDays;
            numOfOpenOppotunity = source.numOfOpenOppotunity;
            totalPotentialAmount = source.totalPotentialAmount;
            contacts = source.getContacts();
            addresses = source.getAddresses();
            paymentMethods = source.getPaymentMethods();
            init();
        }
    }

    @Override
    public String queryStatement() {
        return String.format("%s = '%s'", BusinessPartnerDao.Properties.CardCode.columnName,
                cardCode == null ? null : cardCode.replace("'", "''"));
    }

    @Override
    public String getKeyValue() {
        return cardCode;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /** Used to resolve relations */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
