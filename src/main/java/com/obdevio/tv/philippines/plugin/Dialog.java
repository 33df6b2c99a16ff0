package com.obdevio.tv.philippines.plugin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obdevio.tv.philippines.R;

/**
 * A small screen in a dialog theme that shows the "message" and "obdevio" extras.
 */
public class Dialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain txtMessage and txtObdevio, or the lookups below return null.
        setContentView(R.layout.activity_dialog);

        ((TextView) findViewById(R.id.txtMessage)).setText(getIntent().getStringExtra("message"));
        ((TextView) findViewById(R.id.txtObdevio)).setText(getIntent().getStringExtra("obdevio"));
    }
}
