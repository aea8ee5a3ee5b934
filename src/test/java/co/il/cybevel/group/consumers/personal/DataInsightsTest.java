package co.il.cybevel.group.consumers.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.dataInsights.DataInsightsActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Data insights: the year and the month the server computes from the user's receipts and points. */
@RunWith(RobolectricTestRunner.class)
public class DataInsightsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private Activity insights;
    private Intent opened;

    /** A receipt scanned as the upload screen sends it: images to their presigned URLs, then receipts/add. */
    static void scan(StubServer server, String token, String name, String mode, String barcodes) throws Exception {
        JsonObject urls = Personal.call(server, "receipts/getPresignUploadUrls", token,
                "{\"filesNames\":[\"" + name + ".jpg\"],\"ocrFileName\":\"ocr_" + name + ".tif\"}").getAsJsonObject("body");
        String url = urls.getAsJsonArray("filesPreSignUrls").get(0).getAsJsonObject().get("preSignUrl").getAsString();
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(new byte[]{1, 2, 3});
        assertEquals(200, put.getResponseCode());
        Personal.call(server, "receipts/add", token, "{\"filesNames\":[\"" + name + ".jpg\"],\"filesBaseName\":\"" + name
                + "\",\"ocrFileName\":\"ocr_" + name + ".tif\",\"metaData\":[{\"key\":\"scanMode\",\"value\":\"" + mode
                + "\"},{\"key\":\"validBarcodes\",\"value\":\"" + barcodes + "\"}]}");
    }

    @Before
    public void setUp() throws Exception {
        String noa = server.server.issueToken("0501234567");
        // Two receipts last month, one last year, and none in the periods now running.
        LocalDateTime now = LocalDateTime.now();
        scan(server.server, noa, "r1", "file", "7290000000015,7290000000015,7290000000053");
        server.server.dateLastReceipt("0501234567", now.minusMonths(1));
        scan(server.server, noa, "r2", "narrow", "7290000000060");
        server.server.dateLastReceipt("0501234567", now.minusMonths(1));
        scan(server.server, noa, "r3", "wide", "7290000000015");
        server.server.dateLastReceipt("0501234567", now.minusYears(1));
        scan(server.server, noa, "r4", "wide", "7290000000015");
        server.login("0501234567");
        opened = Personal.clickRow(Personal.profileTab(), "My activity");
        insights = Personal.open(opened);
    }

    @Test
    public void theProgressShowsUntilTheServerAnswers() {
        Activity again = Robolectric.buildActivity(DataInsightsActivity.class, opened).create().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.recycler_view).getVisibility());
        ServerRule.waitUntil(() -> again.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.recycler_view).getVisibility());
    }

    /** The texts of every section the list holds, each bound as the list binds it. */
    private List<String> sections() {
        RecyclerView list = insights.findViewById(R.id.recycler_view);
        ServerRule.waitUntil(() -> list.getAdapter() != null);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(String.join(" | ", Personal.texts(holder.itemView)));
        }
        return out;
    }

    @Test
    public void theYearAndTheMonthShowWhatTheServerComputed() {
        // Last year: a shop receipt with its base points and a milk.
        List<String> year = sections();
        assertTrue(year.get(0), year.get(0).startsWith("Hi Noa, here is your activity | You scanned 1 receipts | You gained 15 points"));
        assertTrue(year.toString(), year.contains("0% | Online | 100% | Stores"));
        // Last month: a PDF (online) and a shop receipt, 41 points from their products.
        insights.findViewById(R.id.month_btn).performClick();
        List<String> month = sections();
        assertTrue(month.get(0), month.get(0).contains("You scanned 2 receipts | You gained 41 points"));
        assertTrue(month.toString(), month.contains("50% | Online | 50% | Stores"));
    }

    @Test
    public void withoutGiftsTheGiftsButtonOpensTheGiftsTab() throws Exception {
        RecyclerView list = insights.findViewById(R.id.recycler_view);
        ServerRule.waitUntil(() -> list.getAdapter() != null);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (adapter.getItemViewType(i) == 7 || holder.getClass().getSimpleName().equals("ActionHolder")) {
                Personal.find(holder.itemView, android.widget.Button.class).performClick();
            }
        }
        Intent next = shadowOf(insights).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.navigation_gifts, next.getIntExtra(MainActivity.EXTRA_TAB_ITEM_ID, -1));
    }
}
