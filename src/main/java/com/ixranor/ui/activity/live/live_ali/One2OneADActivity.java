/*
 * Displays a title and a text body passed as intent extras, with a back icon that closes the
 * screen. loadUrl packs those two extras under the keys that onCreate reads. This class builds on
 * BaseActivity and inflates the activity_one2onead layout.
 */
package com.ixranor.ui.activity.live.live_ali;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.base.BaseActivity;

public class One2OneADActivity extends BaseActivity {
    private String title ;
    private String adContent ;
    private ImageView iv_title_return;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one2onead);

        // A missing extra yields null, which setText renders as empty text.
        title = getIntent().getStringExtra("title");
        adContent = getIntent().getStringExtra("adContent");

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_adcontent)).setText(adContent);

        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);

        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }

    /**
     * Builds an explicit intent for this activity. The extra keys must match the ones read in
     * onCreate.
     */
    public static void loadUrl(Context context, String title, String adContent) {
        Intent intent = new Intent(context, One2OneADActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("adContent", adContent);
        context.startActivity(intent);
    }
}
