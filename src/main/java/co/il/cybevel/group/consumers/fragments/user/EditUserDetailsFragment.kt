/*
 * Loads the user's profile, the edit-form option lists and the family list, fills an edit form
 * from them, validates it and submits the changes, and also handles the profile picture and
 * family-membership actions. onResume starts up to three loads; each one adds a key to
 * pendingRequests and removes it on success, and the form is filled and shown only once the map is
 * empty. Submitting runs validateForm and then submitUserDetailsRequest, which first sends an SMS
 * code if the phone number changed and resumes from onActivityResult once a verification token
 * comes back. The flags citySelected and childrenCountSelected let code-driven text and spinner
 * changes skip the search or field rebuild their listeners would otherwise start. Picked or
 * captured photos are shrunk, shown at once and then uploaded.
 */
package co.il.cybevel.group.consumers.fragments.user

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.loopj.android.http.RequestHandle
import com.forms.android.common.input.validation.TextFieldValidation
import c.q.a.a.a.a.rules.EmailValidator
import c.q.a.a.a.a.rules.NotEmptyValidator
import c.q.a.a.a.a.rules.RegexpValidator
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.adapters.AutocompleteAdapter
import co.il.cybevel.group.consumers.adapters.FamilyMemberPagerAdapter
import co.il.cybevel.group.consumers.adapters.StyledSpinnerAdapter
import co.il.cybevel.group.consumers.api.ApiService
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup
import co.il.cybevel.group.consumers.config.RegexPatterns
import co.il.cybevel.group.consumers.entities.City
import co.il.cybevel.group.consumers.entities.feed.FamilyMember
import co.il.cybevel.group.consumers.entities.user.UserEditMetaData
import co.il.cybevel.group.consumers.entities.user.UserInfo
import co.il.cybevel.group.consumers.listeners.FamilyActionListener
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.core.PopupHelper
import com.bumptech.glide.Glide
import com.common.utils.BitmapHelper
import com.common.utils.ISO8601Utilities
import app.bundle.ImageFileHelper
import app.bundle.NumberUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.mint.text.TextInputFormatter
import com.viewpagerindicator.CirclePageIndicator
import org.apache.http.Header
import org.json.JSONObject
import java.io.FileNotFoundException
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Timer

/**
 * Personal Details Screen Fragment
 */
class EditUserDetailsFragment : UserProfileFragment(), FamilyActionListener {

    /**
     * Null until the first family load, and onResume uses that null to decide whether to fetch.
     * Later replaced by onFamilyMembersLoaded and cancelFamilyRequest, and read by
     * setupFamilyPager.
     */
    private var familyMembers: ArrayList<FamilyMember>? = null
    /**
     * Latest user profile from the server. submitUserDetailsRequest compares the typed phone with
     * its mobilePhone, and populateFields returns early while it is null.
     */
    private var userInfo: UserInfo? = null
    /**
     * Holds the option lists for the gender and kids spinners. Many methods dereference it with
     * !!, so they must run only after loadUserMetaData has succeeded.
     */
    private var userEditMetaData: UserEditMetaData? = null
    /**
     * Stays null until a verification result arrives in onActivityResult. While it is non-null, a
     * changed phone number no longer triggers verification. verifyMobilePhone resets it before
     * each new code request.
     */
    private var verificationToken: String? = null
    private var cityAdapter: AutocompleteAdapter? = null
    /**
     * Handle of the city search in flight. The success branch of loadCities clears it after the
     * suggestions are shown.
     */
    var citySearchCall: RequestHandle? = null
    /**
     * Set just before code sets the city text, so the watcher does not treat that change as
     * typing. The watcher clears it again on the next change.
     */
    private var citySelected = false
    /**
     * Set just before populateFields selects a spinner position, so the next onItemSelected
     * callback returns at once instead of rebuilding the kids fields.
     */
    private var childrenCountSelected = false
    /**
     * Used as a set of loads still in flight; the values are always empty strings. It is
     * synchronized because the network callbacks add and remove keys.
     */
    private val pendingRequests = Collections.synchronizedMap(HashMap<String, String>())
    /**
     * Year inputs currently shown in kidsLinearLayout, in display order. setupKidsFields replaces
     * the list, and validation and submission read it.
     */
    private var kidsYearFields = ArrayList<EditText>()

    /**
     * Debounces city typing: each change restarts a 500 ms timer, so a search task is scheduled
     * only after the text has stayed unchanged for that long.
     */
    private val cityTextWatcher = object : TextWatcher {

        private val debounceDelayMs = 500L
        private var debounceTimer = Timer()

        override fun afterTextChanged(text: Editable) {

            // Cancels first, so any change, including one made by code, drops a search that was
            // scheduled for earlier text.
            debounceTimer.cancel()

            // A change made by code is consumed here, and no new search is scheduled for it.
            if (citySelected) {
                citySelected = false
                return
            }

            // A cancelled java.util.Timer cannot schedule again, so each change needs a fresh
            // Timer.
            debounceTimer = Timer()
            debounceTimer.schedule(CitySearchTimerTask(this@EditUserDetailsFragment, text), debounceDelayMs)
        }

        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * One empty-field validator shared by every required text field.
     */
    private val emptyValidator by lazy { NotEmptyValidator(activity, R.string.strauss_empty_error) }

    /**
     * Each validator is built on first use and keeps the TextView found in the view at that
     * moment, so it must not be touched before the view exists.
     */
    private val firstNameValidator by lazy {
        TextFieldValidation(view?.findViewById<TextView>(R.id.inputFirstName)).apply { addValidator(emptyValidator) }
    }

    private val lastNameValidator by lazy {
        TextFieldValidation(view?.findViewById<TextView>(R.id.inputLastName)).apply { addValidator(emptyValidator) }
    }

    /**
     * Checks for two digits, slash, two digits, slash, two digits, which is the shape of
     * DATE_FORMAT, for example "05/03/90".
     */
    private val birthdateValidator by lazy {
        TextFieldValidation(view?.findViewById<TextView>(R.id.birthdate)).apply {
            addValidator(RegexpValidator(activity, R.string.strauss_empty_error).apply {
                setPattern("\\d{2}/\\d{2}/\\d{2}".toPattern())
            })
        }
    }

    private val cityValidator by lazy {
        TextFieldValidation(view?.findViewById<TextView>(R.id.autoCompleteCities)).apply { addValidator(emptyValidator) }
    }

    private val streetValidator by lazy {
        TextFieldValidation(view?.findViewById<TextView>(R.id.inputStreet)).apply { addValidator(emptyValidator) }}

    private val houseNumberValidator by lazy {
        TextFieldValidation(view?.findViewById<TextView>(R.id.inputHouseNumber)).apply { addValidator(emptyValidator) }
    }

    /**
     * The phone field is checked only against RegexPatterns.PHONE_NUMBER_REGEX; there is no
     * separate empty check.
     */
    private val phoneValidator by lazy {
        TextFieldValidation(view?.findViewById<TextView>(R.id.inputPhone)).apply {
            addValidator(RegexpValidator(activity, R.string.strauss_empty_error).apply { setPattern(RegexPatterns.PHONE_NUMBER_REGEX) })
        }
    }

    /**
     * Both validators are attached: first the empty check, then the e-mail format check.
     */
    private val emailValidator by lazy {
        TextFieldValidation(view?.findViewById<TextView>(R.id.inputEmail)).apply {
            addValidator(emptyValidator)
            addValidator(EmailValidator(activity, R.string.strauss_empty_error))
        }
    }

    /**
     * Load available cities with query text asynchronously
     *
     * @param query principal city name
     */
    fun loadCities(query: String) {

        Log.i(TAG, "loadCitiesAutoComplete with text $query")

        // The returned handle is stored so the search in flight can be told apart. On success the
        // response JSON is parsed and the suggestions are shown.
        citySearchCall = analytics.searchCity(query, object : ErrorResponseHandler(activity, false, true) {

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)

                val responseString = String(response)

                try {
                    val jsonObject = JSONObject(responseString)
                    // An errorCode of 0 marks success here and in every other response handler
                    // below; a body is read only in that case.
                    if (jsonObject.getInt("errorCode") == 0) {
                        // The token's type tells Gson to build a list of City objects. Only each
                        // city's name is kept for display.
                        val cityToken = Gson().fromJson<ArrayList<City>>(jsonObject.getJSONArray("body").toString(), CityListToken().type)

                        val citiesList = ArrayList<String>()
                        for (city in cityToken) citiesList.add(city.name)

                        // A new adapter is built for each response and attached at once, and the
                        // dropdown is opened so the matches show without another keystroke.
                        cityAdapter = AutocompleteAdapter(activity, android.R.layout.simple_list_item_1, citiesList)
                        (requireView().findViewById<View>(R.id.autoCompleteCities) as AutoCompleteTextView).setAdapter(cityAdapter)
                        (requireView().findViewById<View>(R.id.autoCompleteCities) as AutoCompleteTextView).showDropDown()
                        requireView().findViewById<View>(R.id.cityLoadingProgress).visibility = View.INVISIBLE
                        citySearchCall = null
                    }
                } catch (ignored: Exception) {

                }

            }

        })
    }

    private fun loadFamilyMembers() {
        // Registers the load before the request starts, so finishLoadingIfReady waits for it.
        pendingRequests[FAMILY_KEY] = ""
        analytics.getFamilyMembers(object : ErrorResponseHandler(activity, false, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)
                val responseString = String(response)
                try {
                    val jsonObject = JSONObject(responseString)
                    familyMembers = Gson().fromJson<ArrayList<FamilyMember>>(jsonObject.getJSONArray("body").toString(), FamilyMemberListRefreshToken().type)

                    // The key is removed only after parsing succeeds; finishLoadingIfReady then
                    // fills the form if the other loads are done.
                    pendingRequests.remove(FAMILY_KEY)
                    finishLoadingIfReady()
                } catch (ignored: Exception) {

                }

            }
        })
    }

    private fun loadUserMetaData() {
        // Registers the metadata load so the form is not filled before the spinners have their
        // options.
        pendingRequests[LOAD_META_DATA_KEY] = ""
        analytics.getUpdateUserDetailsMetaData(object : ErrorResponseHandler(activity, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)
                val responseString = String(response)
                try {
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getInt("errorCode") == 0) {
                        val gson = Gson()
                        userEditMetaData = gson.fromJson(jsonObject.getJSONObject("body").toString(), UserEditMetaData::class.java)

                        pendingRequests.remove(LOAD_META_DATA_KEY)
                        // The spinners are built before finishLoadingIfReady because
                        // populateFields selects positions in them and reads the same option
                        // lists.
                        setupChildrenSpinner()
                        setupCityAutoComplete()
                        setupGenderSpinner()
                        finishLoadingIfReady()

                    }
                } catch (ignored: Exception) {

                }

            }
        })
    }

    private fun loadUserInfo() {
        pendingRequests[USER_INFO_KEY] = ""
        analytics.getUserInfo(object : ErrorResponseHandler(activity, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)

                val responseString = String(response)
                try {
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getInt("errorCode") == 0) {
                        val gson = Gson()
                        // Replaces the cached profile. A reload triggered by a family change also
                        // goes through here and refills the form.
                        userInfo = gson.fromJson(jsonObject.getJSONObject("body").toString(), UserInfo::class.java)

                        // Saves the profile to userStore and posts a home-page refresh, so other
                        // screens see the new data.
                        userStore.saveUserInfo(userInfo)
                        pendingRequests.remove(USER_INFO_KEY)
                        finishLoadingIfReady()
                        EventPoster.postHomePageRefresh()
                    }
                } catch (ignored: Exception) {

                }

            }
        })
    }

    /**
     * Sends analytics.removeFamilyMember for the given user id. On success it rebuilds the family
     * pager from the list in the reply and then reloads the profile.
     */
    private fun loadUserFamily(userId: Int) {
        analytics.removeFamilyMember(userId, object : ErrorResponseHandler(activity) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {

                val responseString = String(response)
                try {
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getInt("errorCode") == 0) {
                        val members = Gson().fromJson<ArrayList<FamilyMember>>(jsonObject.getJSONArray("body").toString(), FamilyMemberListUpdateToken().type)
                        onFamilyMembersLoaded(members)

                        loadUserInfo()
                    } else {
                        // Unlike the initial loads, the base handler's onSuccess runs only when
                        // errorCode is not 0.
                        super.onSuccess(statusCode, headers, response)
                    }
                } catch (ignored: Exception) {

                }

            }
        })
    }

    /**
     * Asks for confirmation first. Only the left button goes on to loadUserFamily; the right
     * button just closes the popup.
     */
    private fun confirmRemoveMeFromFamily(userId: Int?) {
        val description = getString(R.string.strauss_edit_remove_me_from_family)
        PopupHelper(activity, null, analytics, null, null)
                .showConfirmPopup(null, description, object : ScanFlowErrorPopup.PopupButtonsListener {
                    override fun onRightClick() {
                        // Nothing to do
                    }

                    override fun onLeftClick() {
                        // The id is forced non-null here, so callers must pass a real id.
                        loadUserFamily(userId!!)
                    }
                })
    }

    private fun bindClickListeners() {
        // Connects the buttons, the profile image, the birthdate field and the family label to
        // their handlers. The view must already exist.
        requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener(this::onContinueClick)
        requireView().findViewById<RoundedImageView>(R.id.user_image).setOnClickListener(this::onUserImageClick)
        requireView().findViewById<Button>(R.id.removeMeButton).setOnClickListener(this::onRemoveMeClick)
        requireView().findViewById<TextInputEditText>(R.id.birthdate).setOnClickListener(this::onBirthdateClick)
        requireView().findViewById<TextView>(R.id.myFamilyText).setOnClickListener(this::onMyFamilyClick)
    }

    private fun onContinueClick(view: View) {
        activity?.currentFocus?.clearFocus()
        // Nothing is sent unless the whole form passes validation. A click always passes
        // withBenefitValidation as true.
        if (validateForm()) {
            submitUserDetailsRequest(true)
        }
    }

    private fun onUserImageClick(view: View) {
        showProfileImageMenu(requireView().findViewById(R.id.user_image))
    }

    private fun onRemoveMeClick(view: View) {
        // Uses the id of the user saved in userStore, not the id of a family member.
        confirmRemoveMeFromFamily(userStore.getUserInfo().id)
    }

    private fun onBirthdateClick(view: View) {
        showBirthdatePicker()
    }

    private fun onMyFamilyClick(view: View) {
        PopupHelper(activity, null, analytics, null, null).showFamilyInfoPopup()
    }

    /**
     * Adds the debouncing watcher and the suggestion click handler to the city field. loadCities
     * attaches the adapter that is actually shown.
     */
    private fun setupCityAutoComplete() {
        cityAdapter = AutocompleteAdapter(activity, android.R.layout.simple_list_item_1, ArrayList())
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteCities).addTextChangedListener(cityTextWatcher)

        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteCities).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onCitySuggestionSelected(parent, view, position, id) }
    }

    /**
     * Hides the keyboard, sets citySelected and writes the chosen text. The setText fires the
     * watcher, which cancels any pending search and clears the flag instead of starting a new one.
     */
    private fun onCitySuggestionSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        hideKeyboard()
        // Smart-casts the clicked row to TextView so its text can be read.
        view as TextView
        citySelected = true
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteCities).setText(view.text.toString())
    }

    /**
     * Spinner positions match genderOptions indexes exactly, which is why submitUserDetailsRequest
     * can use the selected position as an index.
     */
    private fun setupGenderSpinner() {
        val genderList = ArrayList<String>()
        for (i in 0 until userEditMetaData!!.genderOptions.size) {
            genderList.add(userEditMetaData!!.genderOptions[i].value)
        }
        val dataAdapter = StyledSpinnerAdapter(activity, R.layout.strauss_spinner_simple_layout, genderList)
        dataAdapter.setDropDownViewResource(R.layout.strauss_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.genderSpinner).adapter = dataAdapter
        requireView().findViewById<Spinner>(R.id.genderSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Updates the spinner's content description with the chosen label for
                // accessibility.
                val description = getString(R.string.strauss_gift_address_form_gender_desc, genderList[position])
                parent?.contentDescription = description
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
                // Nothing to do
            }
        }
    }

    /**
     * Fills the kids spinner with a placeholder at position 0 and then the option values, so
     * position p matches numOfKidsOptions[p - 1].
     */
    private fun setupChildrenSpinner() {
        val childrenCountList = ArrayList<String>()
        // The placeholder row is treated as zero children.
        childrenCountList.add(getString(R.string.strauss_edit_details_personal_num_childs))
        if (userEditMetaData!!.numOfKidsOptions != null) {
            for (i in 0 until userEditMetaData!!.numOfKidsOptions.size) {
                childrenCountList.add(userEditMetaData!!.numOfKidsOptions[i].value)
            }
        }
        val dataAdapter = StyledSpinnerAdapter(activity, R.layout.strauss_spinner_simple_layout, childrenCountList)
        dataAdapter.setDropDownViewResource(R.layout.strauss_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.numofkidsSpinner).adapter = dataAdapter
        requireView().findViewById<Spinner>(R.id.numofkidsSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Skips only the one callback caused by a setSelection from populateFields.
                if (childrenCountSelected) {
                    childrenCountSelected = false
                    return
                }
                if (position == 0) {
                    // Select zero
                    setupKidsFields(0)
                } else {
                    // Maps the position back to an option key. With keys "1", "2" and "3",
                    // position 2 gives key "2" and two year fields. A key that is not a number
                    // leaves the fields unchanged.
                    val key = userEditMetaData!!.numOfKidsOptions[position - 1].key
                    if (key.toIntOrNull() != null) {
                        setupKidsFields(key.toInt())
                    }
                }
                // Updates the content description with the chosen label for accessibility.
                val description = getString(R.string.strauss_gift_address_form_children_count_desc, childrenCountList[position])
                parent.contentDescription = description
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
                // Nothing to do
            }
        }
        // Making the spinner focusable lets it take focus like the text fields around it.
        requireView().findViewById<Spinner>(R.id.numofkidsSpinner).isFocusable = true
        requireView().findViewById<Spinner>(R.id.numofkidsSpinner).isFocusableInTouchMode = true
    }

    /**
     * Shows Date picker dialog for birthdate field
     */
    private fun showBirthdatePicker() {
        // The picker opens on today's date.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // The chosen date goes to onBirthdateSet, which writes it into the field in DATE_FORMAT.
        DatePickerDialog(context!!, R.style.DatePickerDialogTheme, DatePickerDialog.OnDateSetListener { datePicker, selectedYear, selectedMonth, selectedDay -> onBirthdateSet(datePicker, selectedYear, selectedMonth, selectedDay) }, year, month, day).apply {
            // The latest allowed date is one second before now, so no future day can be picked.
            datePicker.maxDate = Date().time - 1000
        }.show()
    }

    /**
     * Triggered when user set date on picker dialog
     */
    private fun onBirthdateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // Uses the same pattern and Hebrew locale as parsing in getBirthdateIso and
        // isBirthdateInvalid, so the written text parses back the same way.
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale("iw"))
        val date = Calendar.getInstance()
        // DatePicker and Calendar both count months from 0, so no shift is needed. For example,
        // 1990, month 2, day 5 is written as "05/03/90".
        date.set(year, month, dayOfMonth)
        (requireView().findViewById<View>(R.id.birthdate) as TextInputEditText).setText(simpleDateFormat.format(date.time))
    }

    /**
     * Shows options menu when clicking on user profile image
     */
    private fun showProfileImageMenu(userImage: ImageView) {
        // Shows the photo source menu anchored to the profile image.
        val popup = PopupMenu(context!!, userImage)
        popup.menuInflater.inflate(R.menu.profile_image_options_menu, popup.menu)
        popup.setOnMenuItemClickListener { item -> onProfileImageMenuItemClick(item) }
        popup.show()
    }

    private fun onProfileImageMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.setting_select_image -> {
                // Asks for a gallery pick limited to local images. The result arrives in
                // onActivityResult with REQUEST_PICK_IMAGE.
                val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                // The intent is started only if some activity can handle it; otherwise the click
                // does nothing.
                if (galleryIntent.resolveActivity(context!!.packageManager) != null) {
                    startActivityForResult(galleryIntent, REQUEST_PICK_IMAGE)
                }
            }
            R.id.settings_capture_image -> {
                // The camera opens directly if permission is already granted; otherwise it opens
                // after the permission result.
                checkCameraPermission()
            }
        }
        // Always returns true, so every menu click counts as handled.
        return true
    }

    /**
     * Gathers the form values and sends them to setUserMoreDetails. If the phone changed and no
     * token exists yet, it starts verification instead, and onActivityResult calls it again once a
     * token arrives.
     */
    fun submitUserDetailsRequest(withBenefitValidation: Boolean) {

        preferences.trackActionInCategory("Login", "EVENT_UPDATEDETAILS")

        // The trim removes spaces and control characters (every char up to ' ') from both ends.
        val firstName = requireView().findViewById<EditText>(R.id.inputFirstName).text.toString().trim { it <= ' ' }
        val lastName = requireView().findViewById<EditText>(R.id.inputLastName).text.toString().trim { it <= ' ' }
        // The phone is sent as typed, without trimming, and is compared as typed with the stored
        // number.
        val mobilePhone = requireView().findViewById<EditText>(R.id.inputPhone).text.toString()
        val birthdate = getBirthdateIso()
        // Assumes the spinner position is also the genderOptions index, as set up in
        // setupGenderSpinner.
        val gender = userEditMetaData!!.genderOptions[requireView().findViewById<Spinner>(R.id.genderSpinner).selectedItemPosition].key
        // parseInt is applied to each kids field. The click path runs validateForm first, which
        // rejects empty or non-numeric years.
        val kidsBirthYears = getKidsBirthYears()
        val street = requireView().findViewById<EditText>(R.id.inputStreet).text.toString().trim { it <= ' ' }
        val houseNumber = requireView().findViewById<EditText>(R.id.inputHouseNumber).text.toString().trim { it <= ' ' }
        val city = requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteCities).text.toString().trim { it <= ' ' }
        val email = requireView().findViewById<EditText>(R.id.inputEmail).text.toString().trim { it <= ' ' }

        // Verification is needed only when no token exists and the number differs from the loaded
        // profile. After a token is set, the next call goes straight to the update.
        if (verificationToken == null && mobilePhone != userInfo!!.mobilePhone) {
            verifyMobilePhone(mobilePhone)
            return
        }

        analytics.setUserMoreDetails(verificationToken, email, firstName, lastName, mobilePhone, birthdate, gender, kidsBirthYears, "", street, houseNumber, city, withBenefitValidation, object : ErrorResponseHandler(activity, true, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                    val responseString = String(response)
                    try {
                        val jsonObject = JSONObject(responseString)
                        val errorCode = jsonObject.getInt("errorCode")
                        if (errorCode == 0) {
                            // On success, posts the user-update and home-refresh events, saves the
                            // returned profile, shows a toast, and leaves the screen only if the
                            // profile is verified.
                            EventPoster.postUserUpdate(context)
                            EventPoster.postHomePageRefresh()
                            val gson = Gson()
                            userInfo = gson.fromJson(jsonObject.getJSONObject("body").toString(), UserInfo::class.java)

                            userStore.saveUserInfo(userInfo)

                            Toast.makeText(activity, getString(R.string.strauss_edit_details_update_success), Toast.LENGTH_SHORT).show()
                            if (userInfo!!.isVerified) {
                                activity!!.onBackPressed()
                            }
                        } else if (errorCode == 5006) {
                            // For errorCode 5006 the server message is shown in the points-benefit
                            // popup, and the button handling goes to ScanFlowErrorHandler with
                            // this fragment.
                            val message = jsonObject.getString("errorMessage")
                            PopupHelper(context as FragmentActivity, ApiService(context), null, null)
                                    .showPointsBenefitPopup(message, ScanFlowErrorHandler(this@EditUserDetailsFragment))
                        } else {
                            // Any other error code is left to the base handler.
                            super.onSuccess(statusCode, headers, response)
                        }
                    } catch (ignored: Exception) {
                    }

                }
        })
    }

    /**
     * Validates complete form before submission
     */
    private fun validateForm(): Boolean {

        // The first kids field with an out-of-range year is found before the chain, and is used
        // only if the earlier checks pass.
        val anyInvalidKidsYearField = findInvalidKidYearField()

        // Checks run in form order and stop at the first failure, moving focus to that field:
        // first name, last name, birthdate, kids years, then the rest.
        if (!getFirstNameValidator().isValid()) {
            requireView().findViewById<EditText>(R.id.inputFirstName).requestFocus()
        } else if (!getLastNameValidator().isValid()) {
            requireView().findViewById<EditText>(R.id.inputLastName).requestFocus()
        } else if (isBirthdateInvalid(requireView().findViewById<TextInputEditText>(R.id.birthdate).text.toString())) {
            // A bad birthdate opens the date picker, because the field's click handler is
            // showBirthdatePicker.
            requireView().findViewById<TextInputEditText>(R.id.birthdate).performClick()
        } else if (anyInvalidKidsYearField != null) {
            anyInvalidKidsYearField.requestFocus()
        } else if (getCityValidator().isValid() && getStreetValidator().isValid() && getHouseNumberValidator().isValid() && getPhoneValidator().isValid() && getEmailValidator().isValid()) {
            return true
        }

        // Every failed path ends here with the same toast and returns false.
        Toast.makeText(activity, R.string.strauss_empty_error, Toast.LENGTH_SHORT).show()
        return false
    }

    override fun getTitle(): String {
        return getString(R.string.strauss_menu_recipt_update_details_toolbar)
    }

    private fun checkCameraPermission() {
        // Requests CAMERA only when it is missing. The answer comes back in
        // onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) requestPermissions(arrayOf<String>(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION) else launchCamera()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the layout, binds ButterKnife, stores the toolbar, title and image views in the
        // parent's fields, and sets up the toolbar with getTitle's text.
        val view = inflater.inflate(R.layout.strauss_user_edit_details, container, false)
        ButterKnife.bind(this, view)
        toolbar = view.findViewById(R.id.toolbar)
        titleTextView = view.findViewById(R.id.main_toolbar_title)
        profileImage = view.findViewById(R.id.user_image)
        setupToolbar(true, title)
        return view
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The camera opens only if the first result is a grant; a denial or an empty result
            // does nothing.
            REQUEST_CAMERA_PERMISSION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each load starts only when its data is still missing, so coming back to the screen does
        // not fetch again or reset edits.
        preferences.trackScreen("PersonalDetailsUpdateScreen")
        if (userInfo == null) {
            loadUserInfo()
        }
        if (userEditMetaData == null) {
            loadUserMetaData()
        }
        if (familyMembers == null) {
            loadFamilyMembers()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches TextInputFormatter to both name fields before the click handlers are bound.
        TextInputFormatter.attach(requireView().findViewById<EditText>(R.id.inputFirstName))
        TextInputFormatter.attach(requireView().findViewById<EditText>(R.id.inputLastName))
        bindClickListeners()
    }

    override fun onFamilyRequestCancel(fm: FamilyMember?) {
        if (fm != null) {
            // The popup text is the cancel prompt, the member's name and a question mark.
            val description = getString(R.string.strauss_cancel_family_request) + "${fm.name}?"
            PopupHelper(activity, null, analytics, null, null).showOkCancelPopup(null, description, object : ScanFlowErrorPopup.PopupButtonsListener {
                override fun onRightClick() {

                }

                override fun onLeftClick() {
                    // The left button confirms the cancellation; the right button does nothing.
                    cancelFamilyRequest(fm)
                }
            })
        }

    }

    private fun cancelFamilyRequest(fm: FamilyMember) {
        // Calls replyReservation with the member's phone, the name and true. On success the family
        // list is replaced from the reply and the pager is rebuilt.
        analytics.replyReservation(fm.mobilePhone, fm.name, true, object : ErrorResponseHandler(activity) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                val responseString = String(response)
                try {
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getInt("errorCode") == 0) {
                        familyMembers = Gson().fromJson<ArrayList<FamilyMember>>(jsonObject.getJSONArray("body").toString(), FamilyMemberListToken().type)
                        onFamilyMembersLoaded(familyMembers!!)
                        setupFamilyPager()
                    } else {
                        super.onSuccess(statusCode, headers, response)
                    }
                } catch (ignored: Exception) {

                }

            }
        })
    }

    override fun onAddFamilyMember() {
        onAddContactClick()
    }

    override fun uploadProfilePicture(photo: Bitmap) {
        // Uploads the bitmap as "userPicture.jpeg". On success the returned URL is saved into the
        // stored profile and loaded into the image view.
        analytics.uploadProfileImage(photo, "userPicture.jpeg", object : ErrorResponseHandler(activity, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)
                val responseString = String(response)
                try {
                    val jsonObject = JSONObject(responseString)

                    if (jsonObject.getInt("errorCode") == 0) {
                        val imageUrl = jsonObject.getString("body")
                        // Edits and saves the profile held by userStore, not the fragment's
                        // userInfo field, so a later reload brings the URL in from the server.
                        val userInfo = userStore.getUserInfo()
                        userInfo.imageUrl = imageUrl
                        userStore.saveUserInfo(userInfo)
                        Glide.with(context).load(userInfo.imageUrl).centerCrop().into(requireView().findViewById<View>(R.id.user_image) as ImageView)
                        // Frees the bitmap after the upload succeeds; it is recycled only once.
                        if (!photo.isRecycled) {
                            photo.recycle()
                        }
                    }
                } catch (ignored: Exception) {

                }

            }
        })
    }

    override fun onFamilyMembersLoaded(members: ArrayList<FamilyMember>) {
        // After the parent's handling, the list is kept and the pager is rebuilt from it.
        super.onFamilyMembersLoaded(members)
        familyMembers = members
        setupFamilyPager()
    }

    override fun onFamilyMemberOptions(fm: FamilyMember?) {
        if (fm != null) {
            val title = getString(R.string.strauss_edit_family_title, fm.name)
            val removeTitle = getString(R.string.strauss_edit_remove_user)
            val makeAdminTitle = getString(R.string.strauss_edit_make_admin)
            // Right button: logs a make-admin event and calls deleteFamilyMember. Left button:
            // logs a remove event and asks for confirmation before removing the member by id.
            PopupHelper(activity, null, analytics, null, null).showAdminPopup(null, title, makeAdminTitle, removeTitle, fm.imageURL, object : ScanFlowErrorPopup.PopupButtonsListener {
                override fun onRightClick() {
                    preferences.trackActionInCategory("Popups", "EVENT_FAMILY_MAKE_ADMIN")
                    deleteFamilyMember(fm)
                }

                override fun onLeftClick() {
                    preferences.trackActionInCategory("Popups", "EVENT_FAMILY_REMOVE_USER")
                    confirmRemoveMeFromFamily(fm.id)
                }
            })
            preferences.trackScreen("FamilyUpdate")
        }
    }

    override fun onFamilyMemberBound(tag: FamilyMember) {
    }

    private fun deleteFamilyMember(fm: FamilyMember) {
        // Sends analytics.changeFamilyAdmin for the member's id. On success both the profile and
        // the family list are reloaded, so finishLoadingIfReady refills the form once both return.
        analytics.changeFamilyAdmin(fm.id, object : ErrorResponseHandler(activity) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {

                val responseString = String(response)
                try {
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getInt("errorCode") == 0) {
                        loadUserInfo()
                        loadFamilyMembers()
                    } else {
                        super.onSuccess(statusCode, headers, response)
                    }
                } catch (ignored: Exception) {

                }

            }
        })
    }

    private fun finishLoadingIfReady() {
        // Fills the form only when no load is still pending, so the last load to finish does it.
        // Later reloads that empty the map fill it again.
        if (pendingRequests.isEmpty()) {
            populateFields()
            setContentShown(view?.findViewById<View>(R.id.scroll_view), true)
        }
    }

    // Populate user details
    private fun populateFields() {

        // Nothing is filled while the profile is missing.
        val currentUserInfo = userInfo ?: return

        Glide.with(context).load(currentUserInfo.imageUrl).centerCrop().into(requireView().findViewById<View>(R.id.user_image) as ImageView)
        requireView().findViewById<EditText>(R.id.inputFirstName).setText(currentUserInfo.firstName)
        requireView().findViewById<EditText>(R.id.inputLastName).setText(currentUserInfo.lastName)
        requireView().findViewById<EditText>(R.id.inputPhone).setText(currentUserInfo.mobilePhone)
        requireView().findViewById<EditText>(R.id.inputEmail).setText(currentUserInfo.email)
        if (currentUserInfo.userMoreDetails != null) {
            if (currentUserInfo.userMoreDetails.gender != null) {
                // Selects the gender whose key equals the stored gender's string form; with no
                // match, the spinner stays where it was.
                for (i in userEditMetaData!!.genderOptions.indices) {
                    if (currentUserInfo.userMoreDetails.gender.toString() == userEditMetaData!!.genderOptions[i].key) {
                        requireView().findViewById<Spinner>(R.id.genderSpinner).setSelection(i)
                    }
                }
            }
            // The stored birthdate is ISO 8601 and is shown in DATE_FORMAT. An empty or null value
            // leaves the field as it is.
            if (currentUserInfo.userMoreDetails.birthDate != null && currentUserInfo.userMoreDetails.birthDate.length > 0) {
                val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale("iw"))
                requireView().findViewById<EditText>(R.id.birthdate).setText(simpleDateFormat.format(ISO8601Utilities.parseDateTime(currentUserInfo.userMoreDetails.birthDate)))
            }
            if (currentUserInfo.userMoreDetails.kidsBirthYears != null) {
                // Builds one field per stored year first, so the loop below can fill each field by
                // index.
                setupKidsFields(currentUserInfo.userMoreDetails.kidsBirthYears.size)
                for (i in 0 until kidsYearFields.size) {
                    kidsYearFields[i].setText(currentUserInfo.getUserMoreDetails().getKidsBirthYears().get(i).toString())
                }
                // Finds the numeric option whose key equals the number of stored years and selects
                // it at index + 1, to skip the placeholder. The flag stops that selection from
                // rebuilding the fields just filled.
                for (i in userEditMetaData!!.numOfKidsOptions.indices) {
                    if (NumberUtils.isNumeric(userEditMetaData!!.numOfKidsOptions[i].key)) {
                        if (Integer.parseInt(userEditMetaData!!.numOfKidsOptions[i].key) == currentUserInfo.userMoreDetails.kidsBirthYears.size) {
                            childrenCountSelected = true
                            requireView().findViewById<Spinner>(R.id.numofkidsSpinner).setSelection(i + 1)
                        }
                    }
                }
            }
            // Set before writing the city so the watcher does not start a search for it.
            citySelected = true
            requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteCities).setText(currentUserInfo.userMoreDetails.city)
            requireView().findViewById<EditText>(R.id.inputHouseNumber).setText(currentUserInfo.userMoreDetails.houseNumber)
            requireView().findViewById<EditText>(R.id.inputStreet).setText(currentUserInfo.userMoreDetails.street)
        }
        setupFamilyPager()

        // The remove-me button is hidden for users who canEditAsNewOrAdmin and shown for others
        // who have a family; otherwise its visibility is not changed.
        if (currentUserInfo.canEditAsNewOrAdmin()) {
            requireView().findViewById<Button>(R.id.removeMeButton).visibility = View.GONE
        } else if (currentUserInfo.hasFamily()) {
            requireView().findViewById<Button>(R.id.removeMeButton).visibility = View.VISIBLE
        }
    }

    private fun setupFamilyPager() {
        if (familyMembers != null) {
            // Builds a new pager adapter from the current list each time, with this fragment as
            // the action listener, and binds the dot indicator to the pager.
            val familyMemberPagerAdapter = FamilyMemberPagerAdapter(childFragmentManager, familyMembers, 5, R.color.strauss_white)
            familyMemberPagerAdapter.setOpListener(this)
            requireView().findViewById<ViewPager>(R.id.familyPager).adapter = familyMemberPagerAdapter
            requireView().findViewById<CirclePageIndicator>(R.id.familyIndicator).setViewPager(view?.findViewById(R.id.familyPager))
        }
    }

    private fun verifyMobilePhone(mobilePhone: String) {
        // Clears any old token before asking for a new code, so the update waits for the new
        // verification.
        verificationToken = null
        analytics.sendVerificationCode(mobilePhone, null, SmsCodeResponseHandler(mobilePhone, this, context))
    }

    @JvmName("checkedBirthdateValidator") private fun getBirthdateValidator() = birthdateValidator

    private fun getBirthdateIso(): String {
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale("iw"))
        return try {
            // Converts the form date to ISO 8601, for example "05/03/90" to 5 March 1990. Text
            // that does not parse, including an empty field, gives an empty string.
            ISO8601Utilities.formatDateTime(simpleDateFormat.parse((requireView().findViewById<View>(R.id.birthdate) as TextInputEditText).text!!.toString()))
        } catch (e: ParseException) {
            ""
        }
    }

    private fun getKidsBirthYears(): ArrayList<Int> {
        val kidsYears = ArrayList<Int>()
        for (i in 0 until kidsYearFields.size) {
            // Turns each field into an Int in display order. Non-numeric text throws here, so the
            // fields must have passed validation.
            kidsYears.add(Integer.parseInt(kidsYearFields[i].text.toString()))
        }
        return kidsYears
    }

    @JvmName("checkedCityValidator") private fun getCityValidator() = cityValidator

    @JvmName("checkedEmailValidator") private fun getEmailValidator() = emailValidator

    private fun findInvalidKidYearField(): EditText? {
        for (field in kidsYearFields) {
            // An empty or non-numeric year counts as 0, which falls outside the allowed range.
            val year = field.text.toString().trim().toIntOrNull() ?: 0
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            // Years from 1901 to the current year pass. For example, "1900" fails and "2010"
            // passes.
            if (year <= 1900 || year > currentYear) {
                return field
            }
        }
        return null
    }

    @JvmName("checkedFirstNameValidator") private fun getFirstNameValidator() = firstNameValidator

    @JvmName("checkedHouseNumberValidator") private fun getHouseNumberValidator() = houseNumberValidator

    @JvmName("checkedLastNameValidator") private fun getLastNameValidator() = lastNameValidator

    @JvmName("checkedPhoneValidator") private fun getPhoneValidator() = phoneValidator

    @JvmName("checkedStreetValidator") private fun getStreetValidator() = streetValidator

    /**
     * Launches the camera only if some app can take a picture. The thumbnail comes back in
     * onActivityResult with REQUEST_IMAGE_CAPTURE.
     */
    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(context!!.packageManager) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
        }
    }

    // A blank birthdate is accepted; a filled one must match the format and lie in the past
    private fun isBirthdateInvalid(birthDate: String): Boolean {
        // Because of the ||, a blank date is never parsed. For other text, parse runs only after
        // the pattern check passes, and the date must be earlier than now.
        return !(birthDate.isBlank() || (getBirthdateValidator().isValid()
                && Date().time > SimpleDateFormat(DATE_FORMAT, Locale("iw")).parse(birthDate).time))
    }

    /**
     * Sets kids edittext container according to requested count
     * @param kidsCount amount of children
     */
    private fun setupKidsFields(kidsCount: Int) {
        // Clears the container and builds kidsCount new inputs. Year text is copied from old
        // fields by index, so going from 3 to 2 keeps the first two years, and going from 2 to 3
        // adds one empty field.
        requireView().findViewById<LinearLayout>(R.id.kidsLinearLayout).removeAllViews()
        val fields = ArrayList<EditText>(kidsCount)
        if (kidsCount > 0) {
            for (i in 0 until kidsCount) {

                val kidLayout = requireActivity().layoutInflater.inflate(R.layout.strauss_edit_text_style, null) as TextInputLayout
                val text = kidLayout.findViewById<EditText>(R.id.input)
                if (i < kidsYearFields.size) {
                    text.setText(kidsYearFields[i].text.toString())
                }

                // A single child gets an unnumbered hint; with more than one, each hint has a
                // 1-based number.
                if (kidsCount > 1) {
                    kidLayout.hint = getString(R.string.strauss_edit_details_personal_child_year_number, i + 1)
                } else {
                    kidLayout.hint = getString(R.string.strauss_edit_details_personal_child_year)
                }
                // Makes each year input a number field.
                text.inputType = InputType.TYPE_CLASS_NUMBER
                requireView().findViewById<LinearLayout>(R.id.kidsLinearLayout).addView(kidLayout)
                fields.add(text)
            }
        }
        // The new list replaces the old one only after all copying is done, because the loop above
        // reads the old fields.
        kidsYearFields.clear()
        kidsYearFields = fields

        // Focus moves to the first year input whenever at least one exists.
        if (kidsYearFields.size > 0) {
            kidsYearFields[0].requestFocus()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A verification result carries the token in "verification_param", and the update is
            // sent again straight away.
            if (requestCode == REQUEST_CODE_VERIFY) {
                verificationToken = data!!.getStringExtra("verification_param")
                submitUserDetailsRequest(true)
            } else {
                var bitmap: Bitmap? = null
                if (requestCode == REQUEST_IMAGE_CAPTURE && data != null) {
                    // The camera returns a thumbnail bitmap in the "data" extra. It is turned into
                    // a stream and decoded again, sampled down to MAX_IMAGE_SIZE.
                    val imageBitmap = data.extras!!.get("data") as Bitmap
                    try {
                        val inputStream = ImageFileHelper.toInputStream(imageBitmap)
                        bitmap = ImageFileHelper.decodeSampledBitmap(inputStream, MAX_IMAGE_SIZE, null)

                        try {
                            inputStream?.close()
                        } catch (ignored: IOException) {
                        }
                    } catch (e: IOException) {
                    }
                } else if (requestCode == REQUEST_PICK_IMAGE && data != null) {
                    // A gallery pick is read through the content resolver, decoded with the same
                    // size limit, then passed through BitmapHelper.prepareBitmap with its URI.
                    val imageUri = data.data
                    if (imageUri != null) {
                        // Load bitmap from local storage
                        try {
                            val inputStream = requireContext().contentResolver.openInputStream(imageUri)
                            bitmap = ImageFileHelper.decodeSampledBitmap(inputStream, MAX_IMAGE_SIZE, null)
                            bitmap = BitmapHelper.prepareBitmap(context,
                                    imageUri.toString(), bitmap)
                            inputStream?.close()

                        } catch (ignored: FileNotFoundException) {
                        } catch (ignored: IOException) {
                        }

                    }
                }

                // When an image was decoded, Glide's pending load on the view is cleared so it
                // cannot replace the new bitmap. The bitmap is then shown at once and uploaded.
                if (bitmap != null) {
                    val imageView = requireView().findViewById<View>(R.id.user_image) as RoundedImageView
                    Glide.clear(imageView)

                    (requireView().findViewById<View>(R.id.user_image) as RoundedImageView).setImageBitmap(bitmap)
                    uploadProfilePicture(bitmap)
                }
            }
        }
    }

    companion object {

        /**
         * The class name, used as the log tag.
         */
        val TAG = EditUserDetailsFragment::class.java.toString()
        /**
         * Request code under which onActivityResult expects the verification token.
         */
        private const val REQUEST_CODE_VERIFY = 11
        /**
         * These three keys name the entries in pendingRequests, one for each initial load.
         */
        private const val FAMILY_KEY = "family"
        private const val LOAD_META_DATA_KEY = "loadMetaData"
        private const val USER_INFO_KEY = "userinfo"
        /**
         * Display and entry format for birthdates; getBirthdateIso converts it to ISO 8601 before
         * sending.
         */
        private const val DATE_FORMAT = "dd/MM/yy"
        /**
         * Size limit passed to decodeSampledBitmap for both picked and captured photos.
         */
        const val MAX_IMAGE_SIZE = 400
        const val REQUEST_IMAGE_CAPTURE = 2
        const val REQUEST_PICK_IMAGE = 3
        /**
         * Only onRequestPermissionsResult checks this code, separately from the activity request
         * codes.
         */
        const val REQUEST_CAMERA_PERMISSION = 2

        /**
         * Static factory method to create new instance of EditUserDetailsFragment
         *
         * @return EditUserDetailsFragment instance
         */
        fun newInstance(): EditUserDetailsFragment {
            // Returns a new instance with an empty arguments bundle.
            val args = Bundle()
            val fragment = EditUserDetailsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
