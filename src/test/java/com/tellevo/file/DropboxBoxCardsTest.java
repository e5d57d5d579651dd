package com.tellevo.file;

import static com.tellevo.file.StartApp.read;
import static com.tellevo.file.StartApp.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.ParcelUuid;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dropbox.core.DbxHost;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.StandardHttpRequestor;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.archive.ParcelCache;
import app.box.BoxCloudViewModel;
import app.garvarex.GarvaRexFragment;
import app.result.DropboxVM;
import app.ui.binding.FileFolderBinding;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.model.Folder;
import servers.box.BoxServer;
import servers.box.BoxSignIn;
import servers.dropbox.DropboxServer;

/**
 * The Dropbox and Box cards of the nav tab, tapped as the user does, each signing in on its stand-in
 * (Dropbox's Auth, Box's sign-in page) and listing its drive from a replacement server on this machine
 * (a folder of this run); Dropbox's files then move through the requests the app's operations serve
 * (save a copy, upload) and the view model's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DropboxBoxCardsTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    /** TLS with the run's certificate for 127.0.0.1, which both replacements serve. */
    private SSLContext tls;
    /** Trusts the run's certificate. */
    private X509TrustManager trust;

    @After
    public void realHosts() {
        DropboxVM.Companion.setHost(DbxHost.DEFAULT);
        DropboxVM.Companion.setRequestor(null);
        DropboxVM.Companion.setClient(null);
        Auth.getDbxCredential(); // a sign-in the tab never read
        BoxCloudViewModel.Companion.setApiBaseUrl(null);
        BoxCloudViewModel.Companion.setTrustManager(null);
    }

    @Test
    public void dropboxCardSignsInThenFilesMove() throws Exception {
        File drive = tmp.newFolder("dropbox");
        write(new File(drive, "notes.txt"), "notes");
        write(new File(drive, "old.txt"), "old");
        write(new File(drive, "Docs/report.txt"), "report");
        makeLoopbackCertificate();
        try (DropboxServer server = new DropboxServer(drive, Auth.TOKEN, tls)) {
            DropboxVM.Companion.setHost(new DbxHost("127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1"));
            DropboxVM.Companion.setRequestor(new LoopbackRequestor(server.port(), tls));
            ActivityController<Whale> controller = StartApp.startWhale();
            Whale whale = controller.get();
            GarvaRexFragment nav = (GarvaRexFragment) StartApp.showPage(whale, 3);
            FileFolderBinding b = nav.getBinding();
            b.llNavDropbox.performClick();
            // The sign-in answers; the tab reads its result when Whale is back in front.
            controller.pause().resume();
            RecyclerView list = StartApp.recycler(b.flList);
            waitForRow(list, "notes.txt");
            waitForRow(list, "Docs").performClick();
            waitForRow(list, "report.txt");
            assertTrue(nav.consumeBackPress());
            waitForRow(list, "old.txt");

            DropboxVM dropbox = (DropboxVM) nav.getViewModel();
            File copy = tmp.newFile("copy.txt");
            assertTrue(saveCopy(copy, listed(dropbox, "notes.txt")));
            assertEquals("notes", read(copy));
            // Two files in one request land in the folder given, each under its own name.
            File both = tmp.newFolder("both");
            assertTrue(saveCopy(both, listed(dropbox, "notes.txt"), listed(dropbox, "old.txt")));
            assertEquals("notes", read(new File(both, "notes.txt")));
            assertEquals("old", read(new File(both, "old.txt")));

            File up = write(tmp.newFile("up.txt"), "from the phone");
            // As the upload picker sends it, into the folder shown.
            RequestRun upload = RequestRun.of(FileRequests.newFolderTargetWithPathRequest(up.getAbsolutePath(),
                    dropbox.getCurrentFolderPath(), dropbox.getDisplayPath(), dropbox.getSubtitle()));
            assertTrue(upload.result.getBoolean("succeed"));
            assertEquals("from the phone", read(new File(drive, "up.txt")));

            dropbox.delete(whale, listed(dropbox, "old.txt").getPath());
            waitForRow(list, "up.txt");
            assertFalse(new File(drive, "old.txt").exists());
            assertTrue(StartApp.visibleTexts(list).contains("notes.txt") && !StartApp.visibleTexts(list).contains("old.txt"));

            // A listed file that is gone from the drive fails its download.
            FileItem notes = listed(dropbox, "notes.txt");
            Files.delete(new File(drive, "notes.txt").toPath());
            assertFalse(saveCopy(tmp.newFile("gone.txt"), notes));

            assertTrue(nav.consumeBackPress());
            assertEquals(View.VISIBLE, b.folderNav.getVisibility());
        }
    }

    @Test
    public void boxCardSignsInOnItsPageThenListsTheRoot() throws Exception {
        File drive = tmp.newFolder("box");
        write(new File(drive, "notes.txt"), "notes");
        write(new File(drive, "Docs/plan.txt"), "plan");
        makeLoopbackCertificate();
        try (BoxServer server = new BoxServer(drive, tls)) {
            BoxCloudViewModel.Companion.setApiBaseUrl(server.baseUrl());
            BoxCloudViewModel.Companion.setTrustManager(trust);
            BoxSignIn page = new BoxSignIn(server);
            ActivityController<Whale> controller = StartApp.startWhale();
            Whale whale = controller.get();
            while (shadowOf(whale).getNextStartedActivity() != null) {
                // what the start opened
            }
            GarvaRexFragment nav = (GarvaRexFragment) StartApp.showPage(whale, 3);
            FileFolderBinding b = nav.getBinding();
            b.llNavBox.performClick();
            Uri earlier = shadowOf(whale).getNextStartedActivity().getData();
            // Back leaves Box, and a second tap asks for another sign-in.
            assertTrue(nav.consumeBackPress());
            assertEquals(View.VISIBLE, b.folderNav.getVisibility());
            b.llNavBox.performClick();
            Uri authorization = shadowOf(whale).getNextStartedActivity().getData();
            assertEquals("account.box.com", authorization.getHost());

            // The page of the first request answers late: it is not the sign-in asked for.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.answer(earlier.toString()))));
            RecyclerView list = StartApp.recycler(b.flList);
            for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                StartApp.idle();
                assertEquals(0, list.getAdapter().getItemCount());
            }

            Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(page.answer(authorization.toString())))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // Android hands the page's redirect to the activity that declares it.
            assertEquals(Whale.class.getName(), ApplicationProvider.getApplicationContext().getPackageManager()
                    .resolveActivity(answer, 0).activityInfo.name);
            controller.newIntent(answer);
            waitForRow(list, "notes.txt");
            waitForRow(list, "Docs").performClick();
            waitForRow(list, "plan.txt");
            assertTrue(nav.consumeBackPress());
            assertEquals(View.VISIBLE, b.folderNav.getVisibility());
        }
    }

    /** Saves copies of listed files as the save-to-folder request does (the items handed by id). */
    private static boolean saveCopy(File to, FileItem... items) throws InterruptedException {
        ParcelUuid id = new ParcelUuid(UUID.randomUUID());
        Folder folder = new Folder();
        folder.getFileItems().addAll(Arrays.asList(items));
        ParcelCache.getInstance().put(id.getUuid(), folder);
        RequestRun run = RequestRun.of(FileRequests.newCopyFromIdRequest(id, to.getAbsolutePath()));
        assertEquals("finished", run.outcome);
        return run.result.getBoolean("succeed");
    }

    private static FileItem listed(DropboxVM dropbox, String name) {
        for (FileItem item : dropbox.getFolderLiveData().getValue().getFileItems()) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Makes a self-signed certificate for 127.0.0.1, for this run: tls serves and trusts it. */
    private void makeLoopbackCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        long now = System.currentTimeMillis();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.valueOf(now), new Date(now - 60_000), new Date(now + 3_600_000), name, pair.getPublic())
                .addExtension(Extension.subjectAlternativeName, false,
                        new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("server", pair.getPrivate(), new char[0], new Certificate[]{cert});
        store.setCertificateEntry("trusted", cert);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, new char[0]);
        TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trusted.init(store);
        trust = (X509TrustManager) trusted.getTrustManagers()[0];
        tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trusted.getTrustManagers(), null);
    }

    /**
     * The Dropbox clients' requestor on this machine: it reaches the replacement's port (the SDK's URLs
     * name no port) and trusts the run's certificate instead of the SDK's pinned ones.
     */
    private static final class LoopbackRequestor extends StandardHttpRequestor {
        private final int port;
        private final SSLContext tls;

        LoopbackRequestor(int port, SSLContext tls) {
            super(Config.DEFAULT_INSTANCE);
            this.port = port;
            this.tls = tls;
        }

        @Override
        protected HttpURLConnection prepRequest(String url, Iterable<Header> headers, boolean streaming) throws IOException {
            return super.prepRequest(url.replace("https://127.0.0.1/", "https://127.0.0.1:" + port + "/"), headers, streaming);
        }

        @Override
        protected void configureConnection(HttpsURLConnection connection) {
            connection.setSSLSocketFactory(tls.getSocketFactory());
        }
    }
}
