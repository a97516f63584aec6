package app.running;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.e.GreatMatka.R;

/**
 * Hosts the two results lists, the active games above the declared ones.
 */
public class ResultsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
    }
}
