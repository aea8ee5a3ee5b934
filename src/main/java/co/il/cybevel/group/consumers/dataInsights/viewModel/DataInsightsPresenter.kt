/*
 * Runs the data insights screen for its activity: construction titles the toolbar, wires the
 * buttons, labels them with last year and last month, applies the starting tab, requests the
 * insights and prepares confetti. The response is parsed into model, and yearSelected decides
 * whether its year or month part feeds the list. updateSections turns that part into an ordered
 * list of section ids for one DataInsightsAdapter, created the first time data exists and updated
 * in place after that. Tab changes go through selectYear and selectMonth, and a successful load
 * also fires confetti and may hide the year tab.
 */
package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jinatonic.confetti.ConfettiSource
import com.github.jinatonic.confetti.confetto.BitmapConfetto
import com.github.jinatonic.confetti.confetto.Confetto
import com.google.gson.Gson
import app.bundle.DimensionUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.core.SessionStore
import co.il.cybevel.group.consumers.dataInsights.DataInsightsActivity
import co.il.cybevel.group.consumers.dataInsights.DataInsightsAdapter
import co.il.cybevel.group.consumers.dataInsights.DataInsightsModel
import co.il.cybevel.group.consumers.databinding.DataInsightsActivityBinding
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Random
import java.text.SimpleDateFormat
import org.apache.http.Header

class DataInsightsPresenter(private val activity: DataInsightsActivity,
                            private val binding: DataInsightsActivityBinding, private val initialTab: DataInsightsActivity.Period?) {
    /**
     * Emitter line built in setupConfetti; null until that runs.
     */
    private var confettiManager: ConfettiSource? = null
    /**
     * Picks the year body over the month body in updateSections and the year title in updateTitle;
     * only selectYear and selectMonth change it.
     */
    var yearSelected = true
    /**
     * Null until a response parses; while it is null, updateSections finds no data and leaves the
     * adapter alone.
     */
    var model: DataInsightsModel? = null
    var adapter: DataInsightsAdapter? = null
    /**
     * Pixel values read from dimension resources in setupConfetti, so they are zero until it runs.
     */
    private var slowVelocity = 0
    private var normalVelocity = 0
    private var confetti: com.github.jinatonic.confetti.ConfettoGenerator? = null
    private var confettiSpread = 0
    /**
     * Rebuilt from scratch on every updateSections call; the adapter only ever receives array
     * copies of it.
     */
    var sectionIds: ArrayList<Int> = ArrayList()
    /**
     * Filled by updateTitle and passed to the adapter only when the adapter is first created.
     */
    var firstName: String = ""

    init {
        updateTitle()
        bindClickListeners()
        setYearButtonText()
        setupMonthButtonText()
        // The fetch is asynchronous: the tab is applied first (its empty list then gives way to
        // the progress bar until the response) and confetti is set up before any response, so
        // the model is still null when applySelectedTab runs.
        applySelectedTab()
        loadData()
        setupConfetti()
    }

    private fun setYearButtonText() {
        // Starts at the first of January of the current year and steps back one year, so in year N
        // the label shows N - 1.
        val year = GregorianCalendar(Calendar.getInstance()[Calendar.YEAR], 0, 1)
        year.add(Calendar.YEAR, -1)
        binding.yearBtn.text = activity.getString(R.string.data_insight_year_btn_text, year.get(Calendar.YEAR).toString())
    }

    private fun setupRecyclerView() {
        updateSections()
        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.apply {
            itemAnimator = null
            setLayoutManager(layoutManager)
            adapter = this@DataInsightsPresenter.adapter
        }
    }

    private fun updateSections() {
        binding.progressBar.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        sectionIds.clear()
        // Ids are added in a fixed order: 2 always, then 3, then 4, then 5 or else 7, then 1, and
        // 6 always last; a period with only categories and gifts gives [2, 3, 5, 6], and an empty
        // period gives [2, 7, 6].
        sectionIds.add(2)

        val data = if (yearSelected) model?.body?.year else model?.body?.month
        if (!data?.receiptItemsCategories?.data.isNullOrEmpty()) sectionIds.add(3)
        if (!data?.receiptTopItems?.data.isNullOrEmpty()) sectionIds.add(4)
        if (!data?.userGifts?.data.isNullOrEmpty()) sectionIds.add(5) else sectionIds.add(7)
        if (!data?.receiptScan?.data.isNullOrEmpty()) sectionIds.add(1)
        sectionIds.add(6)

        // With no model yet, or no body for the chosen period, this block is skipped and the
        // adapter keeps whatever it last held.
        data?.let {
            if (adapter == null)
                adapter = DataInsightsAdapter(activity, sectionIds.toTypedArray(),
                        data, firstName)
            else {
                // Later calls reuse the existing adapter, replacing its items and data instead of
                // building a new one.
                adapter?.apply {
                    items = sectionIds.toTypedArray()
                    monthYearData = data
                    resetBusy()
                }
            }
        }

    }

    private fun setupConfetti() {
        val resources = activity.resources
        val size = resources.getDimensionPixelSize(R.dimen.default_confetti_size)
        slowVelocity = resources.getDimensionPixelSize(R.dimen.default_velocity_slow)
        normalVelocity = resources.getDimensionPixelSize(R.dimen.default_velocity_normal)
        // 150 dp in pixels, used as the first vertical velocity value in startConfetti.
        confettiSpread = DimensionUtils.dpToPx(150)
        val bitmaps = createBitmaps()
        // Each generated particle takes one of the six bitmaps at random.
        confetti = com.github.jinatonic.confetti.ConfettoGenerator { random: Random -> createParticle(bitmaps, bitmaps.size, random) }
        // The emitter line runs across the full width reported by DimensionUtils.getScreenWidth, placed one confetti size
        // above the top edge so that particles come in from off screen.
        confettiManager = ConfettiSource(0, -size, DimensionUtils.getScreenWidth(activity), -size)
    }

    private fun createParticle(bitmaps: List<Bitmap>, count: Int, random: Random): Confetto {
        val bitmap = bitmaps[random.nextInt(count)]
        return BitmapConfetto(bitmap)
    }

    private fun setupMonthButtonText() {
        val month = GregorianCalendar()
        month.time = Date()
        val dateFormat = SimpleDateFormat("MMMM", Locale.forLanguageTag("he"))
        // Stepping back a month also rolls the year, so in January the label shows December.
        month.add(Calendar.MONTH, -1)
        val monthName = dateFormat.format(month.time)
        binding.monthBtn.text = activity.getString(R.string.data_insight_month_btn_text, monthName)
    }

    private fun startConfetti() {
        // This plays a burst of 3000 ms at rate 10. With setRotationalVelocity(180f, 180f) every particle gets the
        // same fixed value.
        com.github.jinatonic.confetti.ConfettiManager(activity, confetti, confettiManager, binding.confettiContainer)
                .setNumInitialCount(0)
                .setEmissionDuration(3000L)
                .setEmissionRate(10f)
                .setVelocityX(0f, slowVelocity.toFloat())
                .setVelocityY(confettiSpread.toFloat(), normalVelocity.toFloat())
                .setRotationalVelocity(180f, 180f)
                .animate()
    }

    private fun updateTitle() {
        // Read from SessionStore on every call, with a null first name turned into an empty
        // string.
        firstName = SessionStore(activity).userInfo.firstName ?: ""
        // The toolbar views are handed to the activity before updateToolbar is called with the
        // period's title.
        activity.toolbar = binding.toolbar.findViewById(R.id.toolbar)
        activity.titleTextView = binding.toolbar.findViewById(R.id.main_toolbar_title)
        if (yearSelected)
            activity.updateToolbar(false, activity.getString(R.string.data_insight_year_activity_title, firstName))
        else
            activity.updateToolbar(false, activity.getString(R.string.data_insight_month_activity_title, firstName))
    }

    private fun onYearClick(v: View) {
        selectYear()
    }

    private fun selectYear() {
        // The flag is set first because updateTitle and updateSections read it to pick the year
        // texts and data.
        yearSelected = true
        binding.yearBtn.background = ContextCompat.getDrawable(activity, R.drawable.data_insights_month_year_selected_btn_background)
        binding.monthBtn.background = ContextCompat.getDrawable(activity, R.drawable.data_insights_month_year_unselected_btn_background)
        updateTitle()
        setupRecyclerView()
        // Forces a full redraw, since the adapter's items and data were replaced in place.
        binding.recyclerView.adapter?.notifyDataSetChanged()
        // Logged on every call, including the one made from applySelectedTab during construction.
        TrackingManager(activity).trackAction("EVENT_SummaryYearlyButtonClick")
    }

    private fun onMonthClick(v: View) {
        selectMonth()
    }

    private fun onBackClick(v: View) {
        activity.onBackPressed()
    }

    private fun createBitmaps(): List<Bitmap> = mutableListOf<Bitmap>().apply {
        add(BitmapFactory.decodeResource(activity.resources, R.drawable.app_confetti_oval1))
        add(BitmapFactory.decodeResource(activity.resources, R.drawable.app_confetti_oval2))
        add(BitmapFactory.decodeResource(activity.resources, R.drawable.app_confetti_oval3))
        add(BitmapFactory.decodeResource(activity.resources, R.drawable.app_confetti_rectangle1))
        add(BitmapFactory.decodeResource(activity.resources, R.drawable.app_confetti_rectangle2))
        add(BitmapFactory.decodeResource(activity.resources, R.drawable.app_confetti_rectangle3))
    }

    private fun loadData() {
        // The list stays hidden behind the progress bar until a response reaches updateSections.
        binding.progressBar.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        activity.apiClient.getDataInsights(object : ErrorResponseHandler(activity, false) {

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)
                val json = String(response)
                try {
                    // model is assigned before setupRecyclerView so that updateSections builds
                    // sections from the new response for the current tab.
                    model = Gson().fromJson(json, DataInsightsModel::class.java)
                    setupRecyclerView()
                    startConfetti()

                    // Without yearly data only the monthly view is offered
                    if (model?.body?.year == null || model?.body?.year?.hasData == false) {
                        hideYearTab()
                    }
                } catch (ignored: Exception) {
                }
            }
        })
    }

    private fun applySelectedTab() {
        // A null starting tab falls back to year; any value other than Year selects month.
        if (initialTab != null) {
            if (initialTab == DataInsightsActivity.Period.Year)
                selectYear()
            else
                selectMonth()
        } else
            selectYear()
    }

    private fun selectMonth() {
        yearSelected = false
        binding.monthBtn.background = ContextCompat.getDrawable(activity, R.drawable.data_insights_month_year_selected_btn_background)
        binding.yearBtn.background = ContextCompat.getDrawable(activity, R.drawable.data_insights_month_year_unselected_btn_background)
        updateTitle()
        setupRecyclerView()
        binding.recyclerView.adapter?.notifyDataSetChanged()
        TrackingManager(activity).trackAction("EVENT_SummaryMonthlyButtonClick")
    }

    private fun hideYearTab() {
        // The button is hidden first, then selectMonth rebuilds the list from the month data and
        // logs the monthly action.
        binding.yearBtn.visibility = View.GONE
        selectMonth()
    }

    private fun bindClickListeners() {
        binding.apply {
            yearBtn.setOnClickListener { onYearClick(it) }
            monthBtn.setOnClickListener { onMonthClick(it) }
            toolbar.findViewById<ImageButton>(R.id.back_button).setOnClickListener { onBackClick(it) }
        }
    }

}
