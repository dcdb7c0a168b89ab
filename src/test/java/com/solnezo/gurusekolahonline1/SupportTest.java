/*
 * Opens the third row of the home list and checks that the screen it starts shows four rows with
 * these titles.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.ui.itsupport.SupportActivity;
import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;

import org.junit.Test;

/** J11: IT support lists its four rows. */
public class SupportTest extends AppTest {

    @Test
    public void fourFixedRows() throws Exception {
        HomeMenuFragment home = home();
        // Row 2 of the home list is the one expected to start SupportActivity.
        row((RecyclerView) home.findViewById(R.id.recyclerView), 2).performClick();
        SupportActivity support = next(home, SupportActivity.class);
        RecyclerView rows = support.findViewById(R.id.recyclerView);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Pusat Bantuan", text(rows, 0, R.id.name_tv));
        // The newline is part of the expected title.
        assertEquals("Hubungi Kami\nPertanyaan? Butuh Bantuan?", text(rows, 1, R.id.name_tv));
        assertEquals("Ketentuan dan Kebijakan Privasi", text(rows, 2, R.id.name_tv));
        assertEquals("Tentang Aplikasi Media Pintar", text(rows, 3, R.id.name_tv));
    }
}
