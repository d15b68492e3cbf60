package app.mobile.util;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * A link into the app, passed to MainActivity as the "URI" extra: the last path segment names the
 * screen class and the query gives its string arguments, e.g.
 * "b1service://open/b1.mobile.android.fragment.SomeFragment?id=5".
 */
public class URIParser implements Serializable {

    private final String uri;

    public URIParser(String uri) {
        this.uri = uri;
    }

    /**
     * null when the link names no screen that can be created.
     */
    public Fragment getFragment() {
        Uri parsed = Uri.parse(uri);
        try {
            Fragment fragment = (Fragment) Class.forName(parsed.getLastPathSegment()).newInstance();
            Bundle arguments = new Bundle();
            for (String name : parsed.getQueryParameterNames()) {
                arguments.putString(name, parsed.getQueryParameter(name));
            }
            fragment.setArguments(arguments);
            return fragment;
        } catch (Exception e) {
            return null;
        }
    }
}
