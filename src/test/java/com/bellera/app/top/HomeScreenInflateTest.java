package com.bellera.app.top;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.AppCompatEditText;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeScreenInflateTest {
    @Test
    public void homeScreenHoldsAmountEntryAndSettingsMenu() {
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Base))
                .inflate(R.layout.activity_amount_entry, null);
        assertTrue(root.findViewById(R.id.ma_amountEntryEdt) instanceof AppCompatEditText);
        BottomNavigationView navigation = root.findViewById(R.id.ma_bottom_navigation);
        assertNotNull(navigation.getMenu().findItem(R.id.nmi_settings));
    }
}
