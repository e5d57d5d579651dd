/*
 * Connects JSch's user-interaction callbacks to Android UI on whatever activity the weak reference
 * still holds. Each blocking prompt draws a random request id and seeds a default answer under it
 * in one of the sparse maps. It then posts a MaterialDialog through runOnUiThread and parks the
 * calling thread on a one-count CountDownLatch. The dialog's button handler writes the real answer
 * under the same id and counts down, after which the caller reads the entry. Messages and the
 * passphrase calls only post toasts and return at once. When no activity can be reached, prompts
 * skip the UI and return their seeded defaults.
 */
package ssh.ui;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputLayout;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import com.afollestad.materialdialogs.DialogAction;

public class SshUserInfo implements UserInfo, UIKeyboardInteractive {

    /**
     * Set by savePassword when the password dialog is confirmed, and returned by getPassword. Like
     * the other transient fields, Java serialization skips it.
     */
    public transient String password;
    final public static String TAG = "MyUserInfo";

    /**
     * Keep a reference to the current activity
     */
    public transient WeakReference<Activity> activityRef = null;


    /**
     * Store the yes/no answers
     */
    public transient SparseBooleanArray boolAnswers = new SparseBooleanArray();

    /**
     * Store the remembered answers
     */
    public transient HashMap< String, Boolean> rememberedAnswers = new HashMap<String, Boolean>();

    /**
     * Random number generator
     */
    public transient Random random = new Random( System.currentTimeMillis() );


    /**
     * Store the password answers
     */
    public transient SparseArray<String> stringAnswers = new SparseArray<String>();


    /**
     * Store the keyboard-interactive answers
     */
    public transient SparseArray<String[]> promptAnswers = new SparseArray<String[]>();

    /**
     * Prompts show UI only while this reference still yields an activity. Passing null or a
     * cleared reference makes every prompt return its default.
     */
    public SshUserInfo(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Shows a toast on the UI thread and returns null at once, without asking for any input.
     */
    @Override
    public String getPassphrase() {
        Activity activity = null;

        if ( activityRef != null )
            activity = activityRef.get();


        if ( activity != null )
        {
            final Activity activity2 = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( activity2, "Welcome", Toast.LENGTH_SHORT ).show();
                }
            });

        }

        return null;
    }

    /**
     * Returns the text from the last confirmed password dialog or a value assigned directly to the
     * field, and null until one of these happens.
     */
    @Override
    public String getPassword() {
        return password;
    }

    /**
     * Blocks the calling thread until the user answers, so it has to run off the main thread. On
     * the main thread, runOnUiThread would show the dialog immediately, and latch.await would then
     * stop that thread from ever handling the button press.
     */
    @Override
    public String[] promptKeyboardInteractive(String destination,
                                              String name,
                                              String instruction,
                                              String[] prompt,
                                              boolean[] echo) {


        // The random key lets the UI-thread handlers and this thread share one entry in
        // promptAnswers.
        final int requestId = random.nextInt();
        if ( prompt != null )
        {
            // Pre-fills one empty answer per prompt, which is what gets returned when no activity
            // is available or the user presses No. Null prompts are replaced by empty strings in
            // the caller's array so they can serve as hints.
            String[] answers = new String[prompt.length];
            for ( int i = 0; i < prompt.length; i++ ) {
                if ( prompt[i] == null )
                    prompt[i] = "";
                answers[i] = "";
            }
            promptAnswers.put(requestId, answers);
        }
        else
        {
            // A null prompt array yields an empty answer array rather than null.
            promptAnswers.put(requestId, new String[]{});
        }



        Activity activity = null;

        if ( activityRef != null )
            activity = activityRef.get();


        if ( activity != null )
        {
            // Released by either button handler; a count of one lets await return once.
            final CountDownLatch latch = new CountDownLatch( 1 );
            final Activity activity2 = activity;
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    final MaterialDialog.Builder builder = new MaterialDialog.Builder( activity2 );
                    builder.title(destination + ": " + name);
                    // With auto-dismiss, back-press and outside-touch all disabled, the dialog
                    // closes only through the two handlers below. That way the waiting thread is
                    // released by a button press.
                    builder.autoDismiss(false);
                    builder.cancelable(false);
                    builder.canceledOnTouchOutside(false);

                    LinearLayout innerLayout = null;

                    // With no prompts the dialog shows only its title and buttons, and
                    // confirmLayout stays null.
                    if ( prompt != null && prompt.length > 0 )
                    {
                        innerLayout = new LinearLayout( activity2 );
                        innerLayout.setOrientation( LinearLayout.VERTICAL );

                        final TextView textView = new TextView( activity2 );
                        // String concatenation turns a null instruction into the text null instead
                        // of throwing.
                        textView.setText( "" + instruction );
                        innerLayout.addView( textView, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );

                        LayoutInflater inflater = LayoutInflater.from( activity2 );

                        for ( int i = 0; i < prompt.length; i++ )
                        {
                            final String str = prompt[i];
                            TextInputLayout editText = null;

                            // Echo off selects the password layout. Echo on, or an echo array too
                            // short to cover this prompt, selects the plain text layout.
                            if ( echo != null && i < echo.length )
                            {
                                if ( echo[i] == false )
                                {
                                    editText = (TextInputLayout) inflater.inflate( R.layout.layout_textinput_passwd, null );
                                }
                                else
                                {
                                    editText = (TextInputLayout) inflater.inflate( R.layout.layout_textinput_edittext, null );
                                }
                            }
                            else
                            {
                                editText = (TextInputLayout) inflater.inflate( R.layout.layout_textinput_edittext, null );
                            }
                            editText.setHint( str );
                            innerLayout.addView( editText, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
                        }
                        builder.customView(innerLayout,true);
                    }


                    final LinearLayout confirmLayout = innerLayout;

                    builder.positiveText( android.R.string.yes ).negativeText( android.R.string.no )
                            .onPositive( (dialogInterface, dialogAction) -> {


                                    // confirmLayout is non-null only when prompt had at least one
                                    // entry, so reading prompt.length here cannot meet a null
                                    // array.
                                    if ( confirmLayout != null )
                                    {
                                        int childCount = confirmLayout.getChildCount();
                                        String[] returnValues = new String[prompt.length];
                                        int cnt = 0;
                                        for ( int i = 0; i < childCount; i++ )
                                        {
                                            View childView = confirmLayout.getChildAt( i );
                                            // Skips the instruction TextView at index 0, so the
                                            // fields are read in prompt order; with two prompts,
                                            // children 1 and 2 fill slots 0 and 1.
                                            if ( childView instanceof TextInputLayout )
                                            {
                                                EditText ed = ((TextInputLayout) childView).getEditText();
                                                String answer = ed.getText().toString();
                                                if ( cnt < returnValues.length )
                                                    returnValues[cnt++] = answer;

                                            }

                                        }
                                        // Replaces the pre-filled empty answers with the typed
                                        // values before the latch is released, so the waiting
                                        // thread reads them once await returns.
                                        promptAnswers.put( requestId, returnValues);
                                    }


                                    if ( latch.getCount() > 0 )
                                        latch.countDown();
                                    dialogInterface.dismiss();
                            })
                            .onNegative( (dialogInterface, dialogAction) -> {

                                    // No leaves the pre-filled empty answers in place.
                                    if ( latch.getCount() > 0 )
                                        latch.countDown();
                                    dialogInterface.dismiss();
                            }).show();
                }
            });
            try {
                // On interruption the interrupt flag is restored and null is returned, so the
                // request counts as cancelled.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                promptAnswers.delete( requestId );
                return null;
            }
            catch ( Exception e )
            {
                // Any other failure falls through and returns whatever answers are stored for the
                // request.
                e.printStackTrace();
            }


        }



        // Returns the typed answers after Yes, and the pre-filled empty strings after No or when
        // no activity was available.
        return promptAnswers.get( requestId );
    }

    /**
     * Shows the message as a toast and returns true without waiting for the user.
     */
    @Override
    public boolean promptPassphrase(String message) {

        Activity activity = null;

        if ( activityRef != null )
            activity = activityRef.get();


        if ( activity != null )
        {
            final Activity activity2 = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( activity2, "" + message, Toast.LENGTH_SHORT ).show();
                }
            });

        }

        return true;
    }

    /**
     * Waits for OK or Cancel on a password dialog and returns true only when OK was pressed.
     * Without an activity it returns false at once.
     */
    @Override
    public boolean promptPassword(String message) {
        final int nextInt = random.nextInt();
        // Seeds this request's entries. The flag stays false unless savePassword runs, and the
        // string entry is overwritten only on OK.
        stringAnswers.put( nextInt, "abc" );
        boolAnswers.put( nextInt, false );
        Activity activity = null;

        if ( activityRef != null )
            activity = activityRef.get();


        if ( activity != null )
        {
            final CountDownLatch latch = new CountDownLatch( 1 );
            final Activity activity2 = activity;
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    final MaterialDialog.Builder builder = new MaterialDialog.Builder( activity2 );
                    builder.content( "" + message );
                    // The input callback does nothing; savePassword reads the text from the
                    // dialog's edit field when OK is pressed.
                    builder.input( "", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                        }
                    });
                    builder.positiveText(R.string.ok).negativeText(R.string.cancel)
                            .onPositive( (dialogInterface, dialogAction) ->
                                    savePassword( nextInt, latch, dialogInterface, dialogAction ) )
                            .onNegative( (dialogInterface, dialogAction) -> {
                                    // Cancel keeps the flag false, so the method returns false.
                                    boolAnswers.put( nextInt, false );
                                    if ( latch.getCount() > 0 )
                                        latch.countDown();
                                    dialogInterface.dismiss();
                            })
                            .inputType( InputType.TYPE_TEXT_VARIATION_PASSWORD )
                            .autoDismiss( false )
                            .cancelable( false )
                            .canceledOnTouchOutside( false )
                            .show();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }


        }

        String answer = stringAnswers.get( nextInt );
        boolean ret = boolAnswers.get( nextInt );
        // Removes this request's flag once it has been read.
        boolAnswers.delete( nextInt );
        Log.e(TAG, "promptPassword: " + message);


        return ret;

    }

    /**
     * Answers a yes/no question, reusing a remembered answer for identical text. Without an
     * activity it returns false.
     */
    @Override
    public boolean promptYesNo(String str) {

        String contenstToShow = str;
        // Null text is treated as empty, so it shares one remembered answer with the empty string.
        if ( str == null )
            contenstToShow = "";

        if ( TextUtils.isEmpty( contenstToShow ) )
            contenstToShow = "";

        // Text answered earlier with the checkbox ticked returns the stored choice without a
        // dialog. For example, answering Yes to message M with the box ticked makes every later
        // call with exactly M return true.
        if ( rememberedAnswers.containsKey( contenstToShow ) )
            return rememberedAnswers.get( contenstToShow );

        final int nextInt = random.nextInt();

        // Defaults to No, which is what remains if the wait ends without a button press.
        boolAnswers.put( nextInt, false );

        Activity activity = null;

        if ( activityRef != null )
            activity = activityRef.get();


        if ( activity != null )
        {

            final CountDownLatch latch = new CountDownLatch( 1 );

            final String message = contenstToShow;
            final Activity activity2 = activity;

            activity.runOnUiThread(new Runnable() {
                public void run() {
                        final MaterialDialog.Builder builder = new MaterialDialog.Builder( activity2 );
                        builder.title( R.string.warning );
                        builder.iconRes( R.drawable.ic_warning_24dp );
                        builder.content( "" + message );
                        builder.positiveText( android.R.string.yes ).negativeText( android.R.string.no )
                                .checkBoxPromptRes( R.string.remember_my_choice, true, new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    }
                                })
                                .onPositive( (dialogInterface, dialogAction) -> {
                                        // The remembered answer is written before the latch drops,
                                        // so a later call with the same text already sees it.
                                        if ( dialogInterface.isPromptCheckBoxChecked() )
                                            rememberedAnswers.put( message, true );
                                        boolAnswers.put( nextInt, true );
                                        if ( latch.getCount() > 0 )
                                            latch.countDown();
                                        dialogInterface.dismiss();
                                })
                                .onNegative( (dialogInterface, dialogAction) -> {
                                        if ( dialogInterface.isPromptCheckBoxChecked() )
                                            rememberedAnswers.put( message, false );
                                        boolAnswers.put( nextInt, false );
                                        if ( latch.getCount() > 0 )
                                            latch.countDown();
                                        dialogInterface.dismiss();
                                }).autoDismiss(false)
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .show();
                }
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }

            // Reads and removes the flag, so each request's entry lasts for one call only.
            boolean ret = boolAnswers.get( nextInt );
            boolAnswers.delete( nextInt );

            return ret;



        }

        // Without an activity the seeded entry is discarded and the question is answered No.
        boolAnswers.delete( nextInt );



        return false;
    }

    /**
     * Posts a toast and returns immediately, without waiting for the user.
     */
    @Override
    public void showMessage(String message) {

        Activity activity = null;

        if ( activityRef != null )
            activity = activityRef.get();


        if ( activity != null )
        {
            final Activity activity2 = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( activity2, "" + message, Toast.LENGTH_SHORT ).show();
                }
            });

        }
    }

    /**
     * Runs on the UI thread from the OK handler. It stores the typed text both in password, for
     * getPassword, and in stringAnswers, then sets the flag before counting down so promptPassword
     * sees OK once await returns.
     */
    private void savePassword(int nextInt, final CountDownLatch latch, MaterialDialog dialogInterface, DialogAction dialogAction) {



        password = dialogInterface.getInputEditText().getText().toString();
        stringAnswers.put( nextInt, password );
        boolAnswers.put( nextInt, true );
        if ( latch.getCount() > 0 )
            latch.countDown();
        dialogInterface.dismiss();
    }

    /**
     * Replaces the weak reference, so later prompts show on the given activity. Prompts already
     * waiting keep the activity they were posted to.
     */
    public void setActivity( Activity activity ){
        activityRef = new WeakReference<Activity>( activity );
    }
}
