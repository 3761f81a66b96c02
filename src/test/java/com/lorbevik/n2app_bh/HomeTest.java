/*
 * Drives HomeActivity under Robolectric after startHome has stored a login, reading the web view,
 * its clients and the drawer adapter through shadows. The cases cover the start page address, link
 * handling, certificate and load errors, the progress dialog, the drawer menu and its unread
 * count, language switching, logout, OneSignal device registration, downloads, the back key and
 * the push pages. Several tests build a new HomeActivity from an intent the first one started,
 * because Robolectric records started activities instead of running them.
 */
package com.lorbevik.n2app_bh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStub;

public class HomeTest extends AppTest {

    /**
     * Last address passed to loadUrl on the activity's web view, as recorded by the shadow.
     */
    private String loadedUrl(HomeActivity home) {
        return shadowOf(home.mWebView).getLastLoadedUrl();
    }

    private void clickMenu(HomeActivity home, int position) {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer_home);
        // Item click with no view and the position used as the id, which runs the drawer's click
        // listener the way a tap on that row would.
        drawer.performItemClick(null, position, position);
    }

    @Test
    public void homeLoadsTheResidentsPage() {
        HomeActivity home = startHome("resident01", new Intent());

        // The address carries the login as id and the language, English here because no "lang" is
        // stored, ahead of the page fragment.
        assertEquals("http://app.example/?id=resident01&lang=en#Home/index", loadedUrl(home));
        assertTrue(home.getActionBar().getCustomView() != null);
    }

    @Test
    public void webLinksOpenTheDialerMailOrStayInThePage() {
        HomeActivity home = startHome("resident01", new Intent());
        WebViewClient client = shadowOf(home.mWebView).getWebViewClient();

        // A tel link is expected to open the dialer with the same URI instead of loading in the
        // page.
        client.shouldOverrideUrlLoading(home.mWebView, "tel:21234567");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:21234567", dial.getDataString());

        // A mailto link becomes a send intent with the address, without its scheme, as the first
        // EXTRA_EMAIL entry.
        client.shouldOverrideUrlLoading(home.mWebView, "mailto:office@app.example");
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("office@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Any other link loads in the same web view.
        client.shouldOverrideUrlLoading(home.mWebView, "https://app.example/notice");
        assertEquals("https://app.example/notice", loadedUrl(home));
    }

    @Test
    public void sslErrorIsShownAndNotLoadedAndLoadErrorsAndProgressShow() {
        HomeActivity home = startHome("resident01", new Intent());
        WebViewClient client = shadowOf(home.mWebView).getWebViewClient();
        // An array lets the anonymous handler append to it; the final text shows which of proceed
        // and cancel ran, and how often.
        final String[] answer = {""};

        client.onReceivedSslError(home.mWebView, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] += "proceed";
            }

            @Override
            public void cancel() {
                answer[0] += "cancel";
            }
        }, new SslError(SslError.SSL_EXPIRED, (SslCertificate) null));
        // The dialog explains the expired certificate; its positive button must lead to cancel
        // alone, never to proceed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The certificate has expired. The page is not loaded.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drained so that anything the click posted has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", answer[0]);

        // Load errors are shown as a toast holding the description exactly as given.
        client.onReceivedError(home.mWebView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "http://app.example/");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        // Progress below 100 shows a progress dialog, and 100 dismisses it.
        shadowOf(home.mWebView).getWebChromeClient().onProgressChanged(home.mWebView, 40);
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        shadowOf(home.mWebView).getWebChromeClient().onProgressChanged(home.mWebView, 100);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerMenuShowsItemsHeaderAndUnreadCount() throws Exception {
        HomeActivity home = startHome("resident01", new Intent());
        // The unread count arrives from the web service on another thread, so the test waits for
        // row 1 to reach 3 before checking anything.
        waitFor(() -> home.HomemAdapter.getItem(1).counter == 3);

        MenuListAdapter menu = home.HomemAdapter;
        // Seven rows: three items, the header at position 3, then three more items.
        assertEquals(7, menu.getCount());
        assertEquals(R.string.menu_title_0, menu.getItem(3).title);
        assertFalse(menu.isEnabled(3));
        // The 0 at index 3 only keeps the array aligned with positions; the loop below skips the
        // header row.
        int[] titles = {R.string.menu_home, R.string.menu_push, R.string.menu_homepage, 0,
                R.string.menu_chinese, R.string.menu_english, R.string.menu_logout};
        for (int position : new int[]{0, 1, 2, 4, 5, 6}) {
            assertEquals(titles[position], menu.getItem(position).title);
        }
        FrameLayout parent = new FrameLayout(home);
        // A built push row shows its counter as "3", and row 0, whose count is not above 0, hides
        // it.
        View pushRow = menu.getView(1, null, parent);
        assertEquals("3", ((TextView) pushRow.findViewById(R.id.menu_counter)).getText().toString());
        assertEquals(View.VISIBLE, pushRow.findViewById(R.id.menu_counter).getVisibility());
        assertEquals(View.GONE, menu.getView(0, null, parent).findViewById(R.id.menu_counter).getVisibility());
    }

    @Test
    public void chineseFromTheMenuReloadsHomeInChinese() {
        HomeActivity home = startHome("resident01", new Intent());
        // Row 4 stores "zh" and starts a new HomeActivity; building that intent shows the Chinese
        // address and strings.
        clickMenu(home, 4);

        assertEquals("zh", context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("lang", ""));
        HomeActivity reloaded = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("http://app.example/?id=resident01&lang=zh#Home/index", loadedUrl(reloaded));
        assertEquals("登出", reloaded.getString(R.string.menu_logout));

        // Row 5 switches back to English, and the English string is expected from the same
        // activity right after the click.
        clickMenu(reloaded, 5);
        assertEquals("Log out", reloaded.getString(R.string.menu_logout));
    }

    @Test
    public void logOutReturnsToLogin() {
        HomeActivity home = startHome("resident01", new Intent());
        // Row 6 logs out: the "logged" key is removed, the login screen starts and home finishes.
        clickMenu(home, 6);

        assertFalse(context.getSharedPreferences("login", Context.MODE_PRIVATE).contains("logged"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeRegistersTheOneSignalUserId() throws Exception {
        HomeActivity home = startHome("resident01", new Intent());
        // The id that OneSignal reports for this device; home is expected to send it in the
        // background with the login, device type "O" and the language, which is why waitFor is
        // used.
        String userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();

        waitFor(() -> WebServiceStub.DEVICES.stream().anyMatch(d -> userId.equals(d.get("res_device_token"))
                && "resident01".equals(d.get("login_id")) && "O".equals(d.get("device_type")) && "en".equals(d.get("lang"))));
    }

    @Test
    public void pageDownloadGoesToDownloadsAndReportsCompletion() {
        HomeActivity home = startHome("resident01", new Intent());
        // A download that an earlier Home started, before a language switch, ends while this one is open.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Idled so that the earlier completion is delivered before this screen queues its own
        // download.
        shadowOf(Looper.getMainLooper()).idle();
        // A PDF download from the page's listener; the request is expected to save into the
        // Download folder under the file name from the URL.
        shadowOf(home.mWebView).getDownloadListener().onDownloadStart("http://app.example/files/rules.pdf", "", "", "application/pdf", 100);

        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://app.example/files/rules.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/rules.pdf"));

        // Marking the request successful and broadcasting its completion is expected to show the
        // dl_complete toast.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.dl_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstBackPressAsksForASecond() {
        HomeActivity home = startHome("resident01", new Intent());
        // A single press only shows the press-twice toast and keeps home open.
        home.onBackPressed();

        assertEquals(home.getString(R.string.press_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void pushExtrasChooseThePushPage() {
        // LoadPush with PushUrl opens the notice with that id, while LoadPush alone opens the
        // message list.
        HomeActivity notice = startHome("resident01", new Intent().putExtra("LoadPush", "Y").putExtra("PushUrl", "42"));
        assertEquals("http://app.example/?id=resident01&lang=en&noticeid=42#Home/pushNotice", loadedUrl(notice));

        HomeActivity list = startHome("resident01", new Intent().putExtra("LoadPush", "Y"));
        assertEquals("http://app.example/?id=resident01&lang=en#Home/pushmessage", loadedUrl(list));
    }
}
