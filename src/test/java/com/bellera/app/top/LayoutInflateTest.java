package com.bellera.app.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflateTest {
    private View inflate(int layout) {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Base))
                .inflate(layout, null);
    }

    @Test
    public void ebtSaleScreenHoldsItsToolbarAndKeyboard() {
        View root = inflate(R.layout.activity_ebtsale);
        assertTrue(root.findViewById(R.id.aes_toolbar).findViewById(R.id.toolBarTitle) instanceof AppCompatTextView);
        KeyboardView keyboard = root.findViewById(R.id.aes_keyboard);
        assertEquals("number_button", keyboard.findViewById(R.id.t9_key_5).getTag());
    }
}
