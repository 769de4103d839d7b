/*
 * Displays a title and a text body passed as intent extras, with a back icon that closes the
 * screen. loadUrl is the launcher and packs the two extras under the same keys that onCreate
 * reads. This class extends AppCompatActivity directly and uses its own layout.
 */
package com.ixranor.ui.activity.live.live_ali;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixranor.R;

public class NewOne2OneADActivity extends AppCompatActivity {
    private String title ;
    private String adContent ;
    private ImageView iv_title_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_one2_one_ad);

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
     * Builds an explicit intent for this activity. The keys "title" and "adContent" must stay in
     * step with onCreate.
     */
    public static void loadUrl(Context context, String title, String adContent) {
        Intent intent = new Intent(context, NewOne2OneADActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("adContent", adContent);
        context.startActivity(intent);
    }
}
