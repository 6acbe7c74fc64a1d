/*
 * Robolectric tests that drive the shipping screens against real MariaDB rows, reset by
 * `Db.sample` before each test. The helpers chain the screens the way the app opens them.
 * `dispositions` clicks `button2` on the start screen, `lines` taps the first disposition, and
 * `line` taps the first order line. Each step takes the intent the previous activity started,
 * checks its target class and builds the next activity from it, so extras pass along as in the
 * app. `scan` types a code and advances time past the delayed check. `Db.without` renames a table
 * so the app's statements fail. Tests assert on views, dialogs, toasts, and on
 * `QUANTITASDI`/`MARCHESDI` of the remainder row `99999999` and of box rows.
 */
package com.example.testsingleton;

import static com.example.testsingleton.MainActivityTest.assertDialog;
import static com.example.testsingleton.MainActivityTest.dialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.time.Duration;

/** Jobs 4 to 12, from the start screen through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ShippingTest {

    @Before
    public void lay() throws Exception {
        // `sample` deletes and reinserts every table it uses, so writes made by an earlier test
        // never leak into this one.
        Db.sample();
    }

    static void idle(long ms) {
        // `idleFor` advances the looper's clock and runs tasks falling due in that span, so
        // delayed posts run without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String rowText(ListView list, int i, int id) {
        // Builds the row view fresh from the adapter rather than reading laid-out children, so it
        // works even when the list has not been laid out.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The intent of the activity that the given one started last, checked to open the given screen. */
    static Intent started(Activity from, Class<?> screen) {
        // `getNextStartedActivity` removes the recorded intent from the queue. A second call
        // returns the next one, and null when none is left, which fails here on `getComponent()`.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Building from the recorded intent hands the new screen the extras the app put in, such
        // as `CurrentDispo`. The 1000 ms idle lets its loading run.
        T activity = Robolectric.buildActivity(expected, started(from, expected)).setup().get();
        idle(1000);
        return activity;
    }

    static DispoSpediActivityV2 dispositions() {
        MainActivity main = MainActivityTest.launch();
        main.findViewById(R.id.button2).performClick();
        return next(main, DispoSpediActivityV2.class);
    }

    /** Opens disposition D001, the first row. */
    static OrdiniActivity lines() {
        DispoSpediActivityV2 dispo = dispositions();
        ((ListView) dispo.findViewById(R.id.listViewDispo)).performItemClick(null, 0, 0);
        return next(dispo, OrdiniActivity.class);
    }

    static InserimentoScatoleV2 line() {
        OrdiniActivity ordini = lines();
        ((ListView) ordini.findViewById(R.id.listViewOrdini)).performItemClick(null, 0, 0);
        return next(ordini, InserimentoScatoleV2.class);
    }

    /** Types a code into checkScatola and lets the 2 s check after the last keystroke run. */
    static void scan(InserimentoScatoleV2 ins, String code) throws InterruptedException {
        ((TextView) ins.findViewById(R.id.checkScatola)).setText(code);
        // The looper clock is advanced 2000 ms, past the 2 s delay. The real 1600 ms sleep comes
        // first so that wall-clock time has passed as well.
        Thread.sleep(1600);
        idle(2000);
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        // The 100 ms idle runs whatever the button click posted before the test reads results.
        idle(100);
    }

    static Intent assertBackTo(Activity from, Class<?> screen) {
        Intent intent = started(from, screen);
        // `FLAG_ACTIVITY_CLEAR_TOP` makes Android return to an existing instance of the target and
        // drop the screens above it, instead of stacking a new one.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return intent;
    }

    static Object mark(String key) throws Exception {
        // The tests expect `X` once a box is added to the line, a blank once the line is finished,
        // and null when the box has no `ARKSDI` row.
        return Db.value("SELECT MARCHESDI FROM ARKSDI WHERE NRDISPOSIZIONESDI='D001' AND KEYSDI=?", key);
    }

    @Test
    public void listsOpenDispositionsWithTheirClient() throws Exception {
        // `D003` has status `PR` and `D004` a client with no `ARKCLI` row. Both must be left out,
        // so the count stays 2.
        Db.exec("INSERT INTO ARKTDI VALUES ('030','D003','2026-12-02','C00001','PR','F','001','000000')");
        Db.exec("INSERT INTO ARKTDI VALUES ('030','D004','2026-12-02','C99999','CO','F','001','000000')");
        ListView list = dispositions().findViewById(R.id.listViewDispo);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Numero Disposizione: D001", rowText(list, 0, R.id.nrdispo));
        assertEquals("Data Disposizione: 2026-12-01", rowText(list, 0, R.id.datadispo));
        assertEquals("Cliente: C00001", rowText(list, 0, R.id.clientedispo));
        assertEquals("Nome Cliente: Rossi Spa", rowText(list, 0, R.id.nomeclienteDispo));
        assertEquals("Destinazione: Via Roma 1, Prato", rowText(list, 0, R.id.destinazionecliente));
        assertEquals("Numero Disposizione: D002", rowText(list, 1, R.id.nrdispo));
    }

    @Test
    public void skipsDispositionWithoutStatusAndToastsFailingQuery() throws Exception {
        Db.exec("UPDATE ARKTDI SET STATODIAVANZAMENTOTDI=NULL WHERE NRDISPOSIZIONETDI='D001'");
        ListView list = dispositions().findViewById(R.id.listViewDispo);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Numero Disposizione: D002", rowText(list, 0, R.id.nrdispo));
        // With `ARKCLI` renamed the list query fails; the app must toast an error naming the table
        // and show an empty list. `without` restores the table even if an assertion fails.
        Db.without("ARKCLI", () -> {
            ListView failed = dispositions().findViewById(R.id.listViewDispo);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("ARKCLI"));
            assertEquals(0, failed.getAdapter().getCount());
        });
    }

    @Test
    public void tapOpensShownDispositionAfterDatabaseChanged() throws Exception {
        DispoSpediActivityV2 dispo = dispositions();
        // The status changes after the list was loaded. Tapping position 1 must open `D002`, the
        // row on screen, whatever the database now says.
        Db.exec("UPDATE ARKTDI SET STATODIAVANZAMENTOTDI='PR' WHERE NRDISPOSIZIONETDI='D001'");
        ((ListView) dispo.findViewById(R.id.listViewDispo)).performItemClick(null, 1, 1);
        ARKTDI opened = (ARKTDI) started(dispo, OrdiniActivity.class).getSerializableExtra("CurrentDispo");
        assertEquals("D002", opened.getNRDISPOSIZIONETDI());
    }

    @Test
    public void screensRefuseToOpenWithoutDatabase() throws Exception {
        // Reflection clears the private shared connection so `getConnection` tries again. The
        // `db.url` override points at port 1, where connecting is expected to fail and null is
        // returned. The saved connection is put back in `finally` so later tests reuse it.
        Field shared = SingletonConnection.class.getDeclaredField("connection");
        shared.setAccessible(true);
        Connection open = (Connection) shared.get(null);
        shared.set(null, null);
        System.setProperty("db.url", "jdbc:mariadb://localhost:1/erp");
        try {
            for (Class<? extends Activity> screen : new Class[]{DispoSpediActivityV2.class, DispoSpediActivity.class,
                    OrdiniActivity.class, InserimentoScatoleV2.class}) {
                // The failure surfaces wrapped in a `RuntimeException`; the loop walks the cause
                // chain to the innermost exception, which carries the app's message.
                Throwable thrown = assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(screen));
                while (thrown.getCause() != null) thrown = thrown.getCause();
                assertEquals("IMPOSSIBILE DA CONNETTERE AL DATABASE", thrown.getMessage());
            }
        } finally {
            System.clearProperty("db.url");
            shared.set(null, open);
        }
    }

    @Test
    public void opensDispositionLines() {
        ListView list = lines().findViewById(R.id.listViewOrdini);
        // `sample` gives `D001` a single line; the quantity 100 is shown as `100.0`.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ordine: O00001", rowText(list, 0, R.id.ordine));
        assertEquals("Articolo: ART1", rowText(list, 0, R.id.articolo));
        assertEquals("Colore: BLU", rowText(list, 0, R.id.colore));
        assertEquals("Confezione: CF1", rowText(list, 0, R.id.confezione));
        assertEquals("Quantità: 100.0", rowText(list, 0, R.id.quantita));
        assertEquals("Disposizione: D001", rowText(list, 0, R.id.dispo));
    }

    @Test
    public void refreshReloadsLinesAndReportsEmptyDisposition() throws Exception {
        OrdiniActivity ordini = lines();
        ListView list = ordini.findViewById(R.id.listViewOrdini);
        // Refresh must re-query: the changed quantity 60 appears, an emptied disposition opens the
        // `FINE` dialog, and a missing `ARKORD` table gives a toast naming it.
        Db.exec("UPDATE ARKSDI SET QUANTITASDI=60 WHERE NRDISPOSIZIONESDI='D001'");
        ordini.findViewById(R.id.btnRefresh).performClick();
        assertEquals("Quantità: 60.0", rowText(list, 0, R.id.quantita));
        Db.exec("DELETE FROM ARKSDI WHERE NRDISPOSIZIONESDI='D001'");
        ordini.findViewById(R.id.btnRefresh).performClick();
        assertDialog("FINE", "DIPOSIZIONE vuota, premi SEND per chiudere");
        Db.without("ARKORD", () -> ordini.findViewById(R.id.btnRefresh).performClick());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ARKORD"));
    }

    @Test
    public void sendClosesFinishedDisposition() throws Exception {
        OrdiniActivity ordini = lines();
        // With every line of `D001` deleted, Send sets only `D001` to `PR`, leaves `D002` at `CO`
        // and returns to the older list screen.
        Db.exec("DELETE FROM ARKSDI WHERE NRDISPOSIZIONESDI='D001'");
        ordini.findViewById(R.id.btnSend).performClick();
        assertDialog("FINE", "DIPOSIZIONE FINITA");
        assertEquals("PR", Db.value("SELECT STATODIAVANZAMENTOTDI FROM ARKTDI WHERE NRDISPOSIZIONETDI='D001'"));
        assertEquals("CO", Db.value("SELECT STATODIAVANZAMENTOTDI FROM ARKTDI WHERE NRDISPOSIZIONETDI='D002'"));
        assertBackTo(ordini, DispoSpediActivity.class);
    }

    @Test
    public void sendWithOpenLinesOffersForcedEnd() throws Exception {
        OrdiniActivity ordini = lines();
        ordini.findViewById(R.id.btnSend).performClick();
        assertDialog("ERRORE", "LA DISPOSIZIONE NON PUò ESSERE COMPLETATA: DISPOSIZIONE NON TERMINATA");
        assertEquals("CO", Db.value("SELECT STATODIAVANZAMENTOTDI FROM ARKTDI WHERE NRDISPOSIZIONETDI='D001'"));
        // The positive answer forces the end. It deletes the remainder row, sets `D001` to `PR`,
        // and the list rebuilt from the returned intent shows only `D002`, the one still `CO`.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(Db.quantity("99999999"));
        assertEquals("PR", Db.value("SELECT STATODIAVANZAMENTOTDI FROM ARKTDI WHERE NRDISPOSIZIONETDI='D001'"));
        Intent back = assertBackTo(ordini, DispoSpediActivity.class);
        DispoSpediActivity dispo = Robolectric.buildActivity(DispoSpediActivity.class, back).setup().get();
        idle(1000);
        ListView list = dispo.findViewById(R.id.listViewDispo);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Numero Disposizione: D002", rowText(list, 0, R.id.nrdispo));
    }

    @Test
    public void opensOrderLine() throws Exception {
        // An extra row for the same order line with key `00000009` and 20. The screen counts it as
        // one box, `" 1"` with a leading space, while the total stays the remainder's 100.0 and
        // the present quantity 0.0.
        Db.exec("INSERT INTO ARKSDI (DITTA,NRDISPOSIZIONESDI,NUMORDINESDI,PROGRESSIVOORSDI,KEYSDI,QUANTITASDI) VALUES ('030','D001','O00001','001','00000009',20)");
        InserimentoScatoleV2 ins = line();
        assertEquals("100.0", text(ins, R.id.txtQTAtotale));
        assertEquals("0.0", text(ins, R.id.txtQTApresente));
        assertEquals(" 1", text(ins, R.id.txtNumeroScatole));
    }

    @Test
    public void scanAddsBoxToLine() throws Exception {
        InserimentoScatoleV2 ins = line();
        // The code carries a prefix before the box key `00000001`. The 12.5 kg box gives present
        // 12.5, a box row of 12.500 marked `X`, and a remainder of 100 − 12.5 = 87.500.
        scan(ins, "ABCDEF00000001");
        assertEquals("12.5", text(ins, R.id.txtQTApresente));
        assertEquals("1", text(ins, R.id.txtNumeroScatole));
        assertEquals("", text(ins, R.id.checkScatola));
        assertEquals(1, ((ListView) ins.findViewById(R.id.listViewScatole)).getAdapter().getCount());
        assertEquals("X", mark("00000001"));
        assertEquals(new BigDecimal("12.500"), Db.quantity("00000001"));
        assertEquals(new BigDecimal("87.500"), Db.quantity("99999999"));
    }

    @Test
    public void scanRefusesMissingTakenAndMismatchedBoxes() throws Exception {
        InserimentoScatoleV2 ins = line();
        // `00000099` has no box, the second `00000001` is already on the line, and `00000003` is
        // `ART2`. Only the first `00000001` counts, so present stays 12.5.
        scan(ins, "00000099");
        assertDialog("La scatola non esiste!!!", "Continua inserimento.");
        scan(ins, "00000001");
        scan(ins, "00000001");
        assertDialog("La scatola indicata apparitene già al ordine", "Continua inserimento.");
        scan(ins, "00000003");
        assertDialog("La scatola non può essere aggiunta", "Il contenuto della scatola non coincide con l'ordine");
        assertNull(mark("00000003"));
        assertEquals("12.5", text(ins, R.id.txtQTApresente));
    }

    @Test
    public void boxOfAnotherOrderIsAddedOnlyWhenConfirmed() throws Exception {
        InserimentoScatoleV2 ins = line();
        // `00000002` belongs to order `O77777`. Answering no leaves it unmarked; answering yes
        // adds its 10 kg, so present is 10.0 and the remainder 100 − 10 = 90.000.
        scan(ins, "00000002");
        assertDialog("La scatola appartiene ad un altro ordine", "Cosa vorresti fare?");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(mark("00000002"));
        scan(ins, "00000002");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("X", mark("00000002"));
        assertEquals("10.0", text(ins, R.id.txtQTApresente));
        assertEquals(new BigDecimal("90.000"), Db.quantity("99999999"));
    }

    @Test
    public void boxPastTotalAddedThenLineFinishedByInvia() throws Exception {
        // With the remainder set to 10, the 12.5 kg box goes past the total. Answering no still
        // keeps the box (present 12.5, mark `X`). Invia then deletes the remainder and blanks the
        // mark.
        Db.exec("UPDATE ARKSDI SET QUANTITASDI=10 WHERE NRDISPOSIZIONESDI='D001'");
        InserimentoScatoleV2 ins = line();
        scan(ins, "00000001");
        assertDialog("Quantità necessaria superata. ", "Cosa vorresti fare?");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("12.5", text(ins, R.id.txtQTApresente));
        assertEquals("X", mark("00000001"));
        ins.findViewById(R.id.btnInvia).performClick();
        assertNull(Db.quantity("99999999"));
        assertEquals(" ", mark("00000001"));
        assertBackTo(ins, OrdiniActivity.class);
    }

    @Test
    public void boxPastTotalConfirmsOrderOnlyWhenAdded() throws Exception {
        Db.exec("UPDATE ARKSDI SET QUANTITASDI=10 WHERE NRDISPOSIZIONESDI='D001'");
        InserimentoScatoleV2 ins = line();
        // Answering yes with a mismatched box ends in the mismatch dialog: the remainder stays
        // 10.000 and no screen opens. With the matching box, yes closes the line.
        scan(ins, "00000003");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertDialog("La scatola non può essere aggiunta", "Il contenuto della scatola non coincide con l'ordine");
        assertEquals(new BigDecimal("10.000"), Db.quantity("99999999"));
        assertNull(shadowOf(ins).getNextStartedActivity());
        scan(ins, "00000001");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(Db.quantity("99999999"));
        assertEquals(new BigDecimal("12.500"), Db.quantity("00000001"));
        assertEquals(" ", mark("00000001"));
        assertBackTo(ins, OrdiniActivity.class);
    }

    @Test
    public void boxInfoShowsArticle() throws Exception {
        InserimentoScatoleV2 ins = line();
        scan(ins, "00000001");
        ListView boxes = ins.findViewById(R.id.listViewScatole);
        // Unlike `rowText`, `getChildAt` reads a laid-out row, which must exist for the click on
        // `item_info` to reach the app's listener and show the Snackbar.
        boxes.getChildAt(0).findViewById(R.id.item_info).performClick();
        idle(100);
        assertEquals("Articolo ART1", text(ins, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void esistenzaRecalculatesTotal() throws Exception {
        InserimentoScatoleV2 ins = line();
        // The row is added after the screen opened; Esistenza must re-read, giving 100 + 20.5 =
        // 120.5.
        Db.exec("INSERT INTO ARKSDI (DITTA,NRDISPOSIZIONESDI,NUMORDINESDI,PROGRESSIVOORSDI,KEYSDI,QUANTITASDI) VALUES ('030','D001','O00001','001','00000009',20.5)");
        ins.findViewById(R.id.btnEsistenza).performClick();
        assertEquals("120.5", text(ins, R.id.txtQTAtotale));
    }

    @Test
    public void inviaBelowTotalFinishesLine() throws Exception {
        InserimentoScatoleV2 ins = line();
        scan(ins, "00000001");
        ins.findViewById(R.id.btnInvia).performClick();
        assertDialog("Quantità necessaria non completata. ", "Cosa vorresti fare?");
        // Below the total, yes finishes the line: the remainder row is deleted, the mark blanked
        // and `OrdiniActivity` reopened.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(Db.quantity("99999999"));
        assertEquals(" ", mark("00000001"));
        assertBackTo(ins, OrdiniActivity.class);
    }

    @Test
    public void failingWritesLeaveBoxOutAndLineOpen() throws Exception {
        InserimentoScatoleV2 ins = line();
        // With `ARKSDI` renamed the scan's writes fail. The box must not appear, and Invia must
        // start no screen. After the rename back, the remainder is still 100.000.
        Db.without("ARKSDI", () -> {
            scan(ins, "00000001");
            assertTrue(ShadowToast.getTextOfLatestToast().contains("ARKSDI"));
            assertEquals("0.0", text(ins, R.id.txtQTApresente));
            assertEquals(0, ((ListView) ins.findViewById(R.id.listViewScatole)).getAdapter().getCount());
            ins.findViewById(R.id.btnInvia).performClick();
            answer(AlertDialog.BUTTON_POSITIVE);
            assertNull(shadowOf(ins).getNextStartedActivity());
        });
        assertEquals(new BigDecimal("100.000"), Db.quantity("99999999"));
    }

    /** The older form of jobs 8 to 12, started as a caller would start it; a scan ends with "ENTER". */
    @Test
    public void olderScreenKnowsStoredBoxesAndClosesOnlyWithTheBoxIn() throws Exception {
        // A stored box row marked `X` makes the older screen start with present 12.5. Text ending
        // in `ENTER` triggers its check at once, with no idling.
        Db.exec("INSERT INTO ARKSDI (DITTA,NRDISPOSIZIONESDI,NUMORDINESDI,PROGRESSIVOORSDI,KEYSDI,MARCHESDI,QUANTITASDI) VALUES ('030','D001','O00001','001','00000001','X',12.5)");
        Db.box("00000005", "ART2", "000000", 95);
        Db.box("00000006", "ART1", "000000", 5);
        OrdiniActivity ordini = lines();
        Intent intent = new Intent(ordini, InserimentoScatole.class).putExtra("CurrentOrdine", ordini.getArrayOrdini().get(0));
        InserimentoScatole old = Robolectric.buildActivity(InserimentoScatole.class, intent).setup().get();
        assertEquals("12.5", text(old, R.id.txtQTApresente));
        TextView field = old.findViewById(R.id.checkScatola);
        field.setText("00000001ENTER");
        assertDialog("La scatola indicata apparitene già al ordine", "Continua inserimento.");
        Db.without("ARKSDI", () -> field.setText("00000006ENTER"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ARKSDI"));
        assertEquals("12.5", text(old, R.id.txtQTApresente));
        // `00000005` (`ART2`, 95 kg) and then `00000004` (95 kg) each need a yes before their
        // check runs. Only `00000004` matches, so it closes the line and blanks both marks.
        field.setText("00000005ENTER");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertDialog("La scatola non può essere aggiunta", "Il contenuto della scatola non coincide con l'ordine");
        assertNull(shadowOf(old).getNextStartedActivity());
        field.setText("00000004ENTER");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(Db.quantity("99999999"));
        assertEquals(" ", mark("00000001"));
        assertEquals(" ", mark("00000004"));
        assertBackTo(old, OrdiniActivity.class);
    }

    @Test
    public void inviaBelowTotalSuspendsLine() throws Exception {
        InserimentoScatoleV2 ins = line();
        scan(ins, "00000001");
        ins.findViewById(R.id.btnInvia).performClick();
        // Answering no suspends the line: the remainder keeps 100 − 12.5 = 87.500 while the box
        // mark is still blanked.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertDialog("FINE", "RIGA ORDINE COMPLETATA SENZA RIEMPIRE LA QUANTITA' RICHIESTA");
        assertEquals(new BigDecimal("87.500"), Db.quantity("99999999"));
        assertEquals(" ", mark("00000001"));
        assertBackTo(ins, OrdiniActivity.class);
    }
}
