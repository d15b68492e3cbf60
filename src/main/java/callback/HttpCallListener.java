package callback;

/**
 * Callbacks of one HTTP call: onPreExecute before it is sent, then callSuccess with the response
 * text or callFailed with the error, and onPostExecute when it is over.
 */
public interface HttpCallListener {

    void onPreExecute();

    void onPostExecute();

    void callSuccess(String result);

    void callFailed(Throwable error);
}
