/*
 * Shows the privacy policy string resource in the shared text-page layout; nothing is fetched.
 */
package com.minelio.buddynews;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PP extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        TextView pageText = findViewById(R.id.page_text);
        pageText.setText(R.string.privacy_policy);
    }
}
