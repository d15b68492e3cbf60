package b1.mobile.mbo.login;

/**
 * Company choice on the IMCC host, sent for crystal report objects; its API entry has its own
 * resource.
 */
public class IMCCChooseCompany extends ChooseCompany {
}
