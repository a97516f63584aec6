package com.e.GreatMatka

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the maintenance message that the home screen stores under "maintenancemsg".
 */
class maintenancescreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = TextView(this)
        message.text = getSharedPreferences("MyPrf", MODE_PRIVATE).getString("maintenancemsg", "")
        setContentView(message)
    }
}
