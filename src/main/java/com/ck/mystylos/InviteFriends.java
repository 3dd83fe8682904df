/*
 * Lets the user invite friends through Facebook, Twitter or Google+ with a fixed message and link.
 * onCreate initialises the Facebook SDK, copies a bundled drawable to a file on external storage
 * for the Twitter and Google+ shares, and routes the three buttons through onClick. A Facebook
 * share's result comes back through onActivityResult into callbackManager, which passes it to
 * callback. All three share paths build their text from getStringValue.
 */
package com.ck.mystylos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class InviteFriends extends AppCompatActivity implements View.OnClickListener {

    LinearLayout fbButton,tweetButton,gplusButton;

    CallbackManager callbackManager;

    File file;

    FacebookCallback<Sharer.Result> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised and callbackManager is created before the layout is set, so both
        // exist before any share can start.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_invite_friends);

        Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.beauti);
        // The file sits at the external storage root and is rewritten on every onCreate. Writing
        // there needs WRITE_EXTERNAL_STORAGE on devices that enforce it.
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

         file = new File(extStorageDirectory, "beauti.jpg");

        FileOutputStream outStream = null;
        // If the file cannot be opened, outStream stays null and the bitmap is not written.
        try {
            outStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outStream != null) {
            // The bitmap is encoded as PNG, for which the quality value 100 is ignored. The
            // Google+ share declares the type image/png to match.
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            try {
                outStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fbButton = (LinearLayout) findViewById(R.id.fbButton);
        tweetButton = (LinearLayout) findViewById(R.id.tweetButton);
        gplusButton = (LinearLayout) findViewById(R.id.gplusButton1);

        fbButton.setOnClickListener(this);
        tweetButton.setOnClickListener(this);
        gplusButton.setOnClickListener(this);

        // A successful Facebook share shows a toast and closes this screen. A cancel or an error
        // leaves the user here with no message.
        callback = new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(InviteFriends.this, "Shared Successfully",
                        Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        };

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            case R.id.fbButton:
                fbShare();
                break;
            case R.id.tweetButton:
                tweetshare();
                break;
            case R.id.gplusButton1:
                gplusShare();
                break;

        }
    }

    private void gplusShare() {

        try
        {
            // setPackage limits the intent to the Google+ app. If that app is absent,
            // startActivity throws and the catch below only logs it.
            Intent shareIntent = new PlusShare.Builder(this)
                    .setType("image/png")
                    .setText(getStringValue().toString()+"\n"+"http://www.portfolio-site.example/portfolio/beauty-spa/")
                    .addStream(Uri.fromFile(file))

                    .getIntent()
                    .setPackage("com.google.android.apps.plus");


            startActivity(shareIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void tweetshare() {

        // The tweet carries the same text and link as the Google+ share and attaches the local
        // file written in onCreate.
        TweetComposer.Builder builder = new TweetComposer.Builder(this)
                .text(getStringValue().toString()+"\n"+"http://www.portfolio-site.example/portfolio/beauty-spa/")
                .image(Uri.fromFile(file));
        startActivity(builder.createIntent());

    }

    public void fbShare()
    {

        StringBuffer shareString=getStringValue();



        ShareDialog shareDialog = new ShareDialog(this);
        // Registering with request code 101 ties the dialog's result to callbackManager, which
        // onActivityResult feeds.
        shareDialog.registerCallback(callbackManager, callback,101);
        // When the dialog cannot show link content, the method does nothing and the user gets no
        // feedback.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {

            ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder();
            linkContent.setContentTitle("My Stylo");
            linkContent.setContentDescription(shareString.toString());
            // Facebook gets a remote image URL instead of the local file.
            linkContent.setImageUrl(Uri.parse("http://203.0.113.10/Appoinments/admin/profile/stylist/beauti.jpg"));
            linkContent.setContentUrl(Uri
                    .parse("http://www.portfolio-site.example/portfolio/beauty-spa/"));
            shareDialog.show(linkContent.build());
        }
    }



    /**
     * Each call returns a new buffer, so callers can append to it without affecting one another.
     */
    public StringBuffer getStringValue() {

        StringBuffer stringBuffer= new StringBuffer();
        stringBuffer.append("Hey i started using MyStylo. For more details click here:");

        return stringBuffer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, callback would never learn how the Facebook share ended.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
