package com.tellevo.file.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;

import com.tellevo.file.R;
import com.tellevo.file.activity.WebViewersTest;

import io.github.rosemoe.sora.widget.CodeEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The text editor as the manifest opens it (EDIT on a text/plain file): it loads the file into the code
 * editor, a typed edit enables Save, and Save from the toolbar menu writes the edited text to the file.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorActivityTest {

    @Test
    public void editAndSaveWritesTheFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        File f = new File(root, "todo.txt");
        Files.write(f.toPath(), "buy milk\nwalk dog\n".getBytes(StandardCharsets.UTF_8));

        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(f), "text/plain");
        TextEditorActivity a = Robolectric.buildActivity(TextEditorActivity.class, edit).setup().get();
        CodeEditor editor = a.getBinding().codeEditor;
        WebViewersTest.waitFor(a, () -> "buy milk\nwalk dog\n".equals(editor.getText().toString()));
        assertEquals("todo.txt", String.valueOf(a.getBinding().toolbar.getTitle()));
        MenuItem save = a.getBinding().toolbar.getMenu().findItem(R.id.text_save);
        assertFalse("save enabled before any edit", save.isEnabled());

        editor.setSelection(0, 0);
        editor.commitText("now: ");
        WebViewersTest.waitFor(a, () -> a.getBinding().toolbar.getMenu().findItem(R.id.text_save).isEnabled());

        a.getBinding().toolbar.getMenu().performIdentifierAction(R.id.text_save, 0);
        WebViewersTest.waitFor(a, () -> !a.getModified());
        assertEquals("now: buy milk\nwalk dog\n", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        assertEquals("todo.txt", String.valueOf(a.getBinding().toolbar.getTitle()));
        a.finish();
    }

    @Test
    public void saveOfTextWithoutFileSaysItCannotSave() throws Exception {
        // openWithText's intent: the text extra alone, no file behind it.
        Intent open = new Intent(Intent.ACTION_VIEW).putExtra("text", "pasted note");
        TextEditorActivity a = Robolectric.buildActivity(TextEditorActivity.class, open).setup().get();
        CodeEditor editor = a.getBinding().codeEditor;
        WebViewersTest.waitFor(a, () -> "pasted note".equals(editor.getText().toString()));
        editor.setSelection(0, 0);
        editor.commitText("my ");
        WebViewersTest.waitFor(a, () -> a.getBinding().toolbar.getMenu().findItem(R.id.text_save).isEnabled());

        a.getBinding().toolbar.getMenu().performIdentifierAction(R.id.text_save, 0);
        assertEquals("can not save file", ShadowToast.getTextOfLatestToast());
        assertTrue(a.getModified());
        a.finish();
    }
}
