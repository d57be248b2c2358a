/*
 * Tests how an exam's attachment opens, starting from the exam bank helpers in ExamTest. A PDF is
 * downloaded once into the app's PDF folder and shown in PDFActivity. An image goes to
 * ImagePagerActivity. Other file types are handed to another app through the FileProvider. Bad or
 * missing links, and a refused storage permission, are also covered. Most tests grant both storage
 * permissions before opening, so no permission request gets in the way. The downloaded file and
 * any cache record stay between tests, which is why one test uses an address of its own.
 */
package com.renleno.parent;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.renleno.parent.activity.ExamListActivity;
import com.renleno.parent.activity.PDFActivity;
import com.renleno.parent.chooser.ImagePagerActivity;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening an exam's document: PDF in the viewer (downloaded once), image viewer, another app, errors. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {
    /**
     * Both permissions are granted or refused together, in this order, in the permission results
     * below.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void logIn() throws Exception {
        TestSupport.login();
        app = RuntimeEnvironment.getApplication();
    }

    /** Taps the exam with this title in the exam bank; answers the screen it opens. */
    private static Intent tapExam(String title) throws Exception {
        // Opens the exam bank and taps the title. The returned intent is started later by each
        // test, so its screen can be checked.
        ExamListActivity list = ExamTest.openExamBank();
        ExamTest.tapText(list, title);
        return shadowOf(list).getNextStartedActivity();
    }

    private static PDFActivity open(Intent intent) {
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    private static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    @Test
    public void pdfIsDownloadedIntoThePdfFolderOnceAndShown() throws Exception {
        // Granted before opening, so PDFActivity goes straight to the download.
        shadowOf(app).grantPermissions(STORAGE);
        Intent intent = tapExam("一年级数学期中试卷");
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping the exam records a visit on the server. The wait ends once one with targetId "3"
        // appears.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonElement v : server.data.getAsJsonArray("visits")) {
                    if ("3".equals(v.getAsJsonObject().get("targetId").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        });

        PDFActivity pdf = open(intent);
        // The viewer's page label; the sample has 2 pages.
        waitForText(pdf, "page 1 / 2");
        File folder = new File(FileUtils.getLinkPDFPath(app));
        // Exactly one file in the PDF folder after the first open.
        assertEquals("[sample.pdf]", Arrays.toString(folder.list()));

        // Again: the cached file shows at once, and nothing new is downloaded.
        PDFActivity again = open(intent);
        // Asserted without waiting, and the folder still holds a single file, so the second open
        // showed the cached copy.
        assertTrue(texts(again).contains("page 1 / 2"));
        assertEquals("[sample.pdf]", Arrays.toString(folder.list()));
    }

    @Test
    public void imageOpensTheImageViewer() throws Exception {
        Intent intent = tapExam("一年级语文期中试卷");
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        // The image address is passed as the first entry of a "url" string list extra.
        assertTrue(intent.getStringArrayListExtra("url").get(0).endsWith("/files/sample.png"));
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // The toolbar title counts the images: the first of one.
        assertEquals("1/1", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void docIsHandedToAnotherAppThroughTheFileProvider() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Intent intent = tapExam("一年级语文期末试卷");
        final PDFActivity pdf = open(intent);
        // The activity finishes once it has handed the document on.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pdf.isFinishing();
            }
        });
        Intent view = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data is a content URI from the app's FileProvider, typed as a Word document.
        assertEquals("com.renleno.parent.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/sample.doc"));
        assertEquals("application/msword", view.getType());

        // No app can open it: the user is told, and the screen closes.
        shadowOf(app).checkActivities(true);
        ShadowToast.reset();
        PDFActivity again = open(intent);
        // Both the toast and the finishing are checked at once, without waiting.
        assertEquals("请安装能够打开：sample.doc的软件", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void brokenOrMissingLinkIsReported() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Points the base address's "api/" segment at a file the server does not have, so the
        // download fails.
        String broken = server.baseUrl().replace("api/", "files/missing.pdf");
        PDFActivity pdf = open(new Intent(app, PDFActivity.class).putExtra(Constant.KEY_URL, broken));
        waitForToast("文件下载失败");
        assertTrue(pdf.isFinishing());

        // No URL extra at all gives a different toast and also closes the screen.
        PDFActivity none = open(new Intent(app, PDFActivity.class));
        assertEquals("附件地址无效", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void refusedStoragePermissionShowsTheSettingsDialogAndGrantingOpensTheFile() throws Exception {
        // A spelling of the PDF's URL of its own, so that no other test's cache record answers it.
        Intent intent = new Intent(app, PDFActivity.class)
                .putExtra(Constant.KEY_URL, server.baseUrl().replace("127.0.0.1", "localhost").replace("api/", "files/sample.pdf"))
                .putExtra(Constant.KEY_TITLE, "试卷");
        PDFActivity pdf = open(intent);
        // Opening without the permissions asks for them with request code 2.
        assertEquals(2, shadowOf(pdf).getLastRequestedPermission().requestCode);

        // Both refused: the result is delivered by hand, and idling lets the settings dialog
        // appear.
        pdf.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is found through appcompat's alertTitle id inside the dialog.
        assertEquals("权限设置", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        PDFActivity granted = open(intent);
        // Granted only after this second screen has already asked, then the granted result is
        // delivered to it, so the download starts from the permission callback.
        shadowOf(app).grantPermissions(STORAGE);
        granted.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForText(granted, "page 1 / 2");
    }
}
