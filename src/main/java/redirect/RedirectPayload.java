package redirect;

import android.text.Html;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The auto-post form of a SAML step read from an HTML page: the form's target url and its hidden
 * SAMLRequest, SAMLResponse and RelayState fields.
 */
public class RedirectPayload {

    private static final Pattern FORM_ACTION = Pattern.compile("<form[^>]*\\saction\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern INPUT = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE);

    public String url;
    public String samlRequest;
    public String samlResponse;
    public String relayState;

    /**
     * true when the page holds a form target and a SAML request or response.
     */
    public boolean valid;

    public RedirectPayload(String html) {
        Matcher action = FORM_ACTION.matcher(html);
        if (action.find()) {
            url = unescape(action.group(1));
        }

        Matcher input = INPUT.matcher(html);
        while (input.find()) {
            String tag = input.group();
            String name = attribute(tag, "name");
            String value = attribute(tag, "value");
            if ("SAMLRequest".equals(name)) {
                samlRequest = value;
            } else if ("SAMLResponse".equals(name)) {
                samlResponse = value;
            } else if ("RelayState".equals(name)) {
                relayState = value;
            }
        }

        valid = url != null && !url.isEmpty() && (samlRequest != null || samlResponse != null);
    }

    /**
     * scheme://host[:port] of the form target, e.g. "https://sld:40000" for
     * "https://sld:40000/sld/saml2/idp/sso"; empty when the target is no url.
     */
    public String getSldPath() {
        try {
            URL target = new URL(url);
            return target.getPort() >= 0 ? String.format("%s://%s:%s", target.getProtocol(), target.getHost(), target.getPort())
                    : String.format("%s://%s", target.getProtocol(), target.getHost());
        } catch (Exception e) {
            return "";
        }
    }

    private static String attribute(String tag, String name) {
        Matcher matcher = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(tag);
        return matcher.find() ? unescape(matcher.group(1)) : null;
    }

    /**
     * Attribute values come HTML-escaped, e.g. "&amp;" for "&".
     */
    private static String unescape(String text) {
        return Html.fromHtml(text).toString();
    }
}
