/*
 * Takes a PDF URI, copies the file into app storage, renders up to a server-configured number of
 * pages into bitmaps, and stores each page as a receipt segment with OCR-found EAN codes and an
 * adaptively thresholded copy. Control runs from onCreate to requestStoragePermission, then
 * (directly or via onRequestPermissionsResult) to startImport. startImport runs importPdf on the
 * IO dispatcher, then on the main thread either goes straight to extractImageMetadata for camera
 * entries or first asks the server through getScanReceiptMetadata whether scanning is allowed.
 * extractImageMetadata posts the segment metadata for pre-upload validation and then opens the
 * review screen, shows the no-barcode popup, or shows an error popup. The SessionReceiptFile built
 * by importPdf is also saved in the "camera_v2" preferences.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.google.mlkit.vision.text.Text

import app.bundle.DateFormatUtils
import app.bundle.FileHashUtils
import app.bundle.AppInfoProvider
import app.bundle.ImageFileHelper
import app.bundle.PreferenceStore

import c.q.a.a.a.a.rules.OcrEanValidator

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.activities.receipt.shared.ImageProcessor
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup
import co.il.cybevel.group.consumers.core.ServerConfigStore
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaDataExtractor
import co.il.cybevel.group.consumers.entities.receipt.PdfDocumentInfo
import co.il.cybevel.group.consumers.entities.receipt.ScanReceiptConfiguration
import co.il.cybevel.group.consumers.entities.receipt.TextRecognitionModel

import com.google.android.gms.tasks.Tasks

import org.apache.commons.io.FilenameUtils
import org.apache.http.Header
import org.json.JSONObject
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfRenderActivity : BaseActivity() {

	/**
	 * Builds the header for the copied PDF: an MD5 of the local copy plus the display name, size
	 * and last-modified date from the content provider. Returns null when the query gives no
	 * cursor. Each column is read in its own try, so a missing column keeps its default (empty
	 * name, size 0, empty date) instead of dropping the whole object.
	 */
	private fun buildDocumentInfo(uri: Uri, targetFile: File): PdfDocumentInfo? {
		var documentInfo: PdfDocumentInfo? = null

		var fileName: String = ""
		var fileSize: Long = 0
		var fileDate: String = ""

		//get data about file
		val fileHash = FileHashUtils.md5(targetFile)
		val cursor = contentResolver?.query(uri, null, null, null, null)

		//receipt original data
		cursor?.let {
			cursor.moveToFirst()
			try {
				fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
			} catch (e: Exception) {
				fileName = ""
			}
			try {
				fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
			} catch (e: Exception) {
			}
			try {
				// "last_modified" is not an OpenableColumns constant, so the date stays empty when
				// the provider does not expose this column.
				val fileDateLong = cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"))
				fileDate = DateFormatUtils.format(Date(fileDateLong))
			} catch (e: Exception) {
			}

			cursor.close()

			//create the object
			documentInfo = PdfDocumentInfo(fileHash, fileName, fileSize, null, fileDate)
		}
		return documentInfo
	}

	/**
	 * Called inside withContext(Dispatchers.IO) from startImport, and must stay off the main
	 * thread because recognizeText blocks on Tasks.await for every page. Steps in order: copy the
	 * URI to a local file, describe it, render pages, then save, OCR and threshold each page, and
	 * finally persist the session.
	 */
	private fun importPdf(uri: Uri): SessionReceiptFile {
		val fileUploadSession = SessionReceiptFile()
		fileUploadSession.sessionId = AppInfoProvider.getSessionId(this)

		//copy to local file
		val timeStamp = ImageFileHelper.timestamp()
		// The timestamp prefix gives each import its own copy instead of overwriting an earlier
		// one.
		val targetFile = File(getExternalFilesDir(null),"${timeStamp}_share_pdf.pdf")
		val stream = contentResolver.openInputStream(uri)
		stream?.let {
			val fileOutputStream = FileOutputStream(targetFile)
			val buffer = ByteArray(1024) //doesn't have to be too big
			var bytesRead: Int
			// read returns -1 at end of stream, so the "> 0" test ends the loop; also assigns
			// bytesRead before the comparison.
			while (stream.read(buffer).also { bytesRead = it } > 0) {
				fileOutputStream.write(buffer, 0, bytesRead)
			}
			fileOutputStream.close()
			stream.close()
		}

		//set header
		val documentInfo = buildDocumentInfo(uri, targetFile)
		fileUploadSession.pdfDocumentInfo = documentInfo

		//convert to bitmap and break by pages
		val maxPages = ServerConfigStore.fromActivity(this).getIntOrDefault("MaxContinueImageCapute", 7)
		var segments: ArrayList<Bitmap> = arrayListOf()
		val fileDescriptor = ParcelFileDescriptor.open(targetFile, ParcelFileDescriptor.MODE_READ_ONLY)
		try {
			val pdfRenderer = PdfRenderer(fileDescriptor)
			val pageCount = pdfRenderer.pageCount
			var i = 0
			while (i < pageCount && i < maxPages) {
				val page = pdfRenderer.openPage(i)

				// Create a bitmap to render the PDF page into
				val bitmap = Bitmap.createBitmap(page.width*2, page.height*2, Bitmap.Config.ARGB_8888)

				// Fill the bitmap with a white background
				val canvas = Canvas(bitmap)
				// The white fill gives the page an opaque background before rendering, so areas
				// the page does not paint come out white rather than transparent.
				canvas.drawColor(Color.WHITE)
				canvas.drawBitmap(bitmap, 0f, 0f, null)

				// Render the page into the bitmap
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
				// PdfRenderer allows only one open page at a time, so each page is closed before
				// the next openPage.
				page.close()

				segments.add(bitmap)
				i++
			}
			pdfRenderer.close()
		} catch (exception: IOException) {
			val popup_message = this@PdfRenderActivity.getString(R.string.pdf_generic_error)
			runOnUiThread { showError(popup_message) }
		}

		//image to segments
		for (i in 0 until segments.count()) {
			val bitmap = segments[i]

			val corrFile = ImageFileHelper.saveBitmap(bitmap, this, "_corrected")
			val imageMetaData = ImageMetaData()

			//file
			imageMetaData.originalHeight = bitmap.height
			imageMetaData.originalWidth = bitmap.width
			imageMetaData.frameHeight = bitmap.height
			imageMetaData.frameWidth = bitmap.width
			// All three paths start as the saved page; manipulatedFilePath is replaced below once
			// the thresholded image is written.
			imageMetaData.originalFilePath = corrFile.absolutePath
			imageMetaData.croppedFile = corrFile.absolutePath
			imageMetaData.manipulatedFilePath = corrFile.absolutePath
			fileUploadSession.segments.add(imageMetaData)

			//barcodes
			recognizeText(bitmap, imageMetaData)

			//manipulation
			val adaptiveBitmap = applyAdaptiveThreshold(bitmap)
			val applyTransform = adaptiveBitmap
			// Strips the extension from the saved page's file name so the thresholded file is
			// named from the same base, with "_cr_manipulated" passed as its suffix.
			val adaptivePathFileName = FilenameUtils.removeExtension(File(corrFile.absolutePath).name)
			val filteredImage = ReceiptImageFiles.saveBitmapToFile(this, applyTransform, adaptivePathFileName, "_cr_manipulated")
			imageMetaData.manipulatedFilePath = filteredImage.toString()

			//cleanup
			if (!bitmap.isRecycled) {
				bitmap.recycle()
			}
		}

		//save the main object to preference
		val prefs =
			PreferenceStore(getSharedPreferences("camera_v2", Context.MODE_PRIVATE))

		// Class.toString yields "class " plus the fully qualified name, so any reader must use
		// that exact string as the key.
		prefs.save(SessionReceiptFile::class.java.toString(), fileUploadSession)

		return fileUploadSession
	}

	/**
	 * Shows the shared popup tagged "popup" under root_view with a single OK button that opens the
	 * main activity and finishes this one. If no view carries the tag, popup is null and nothing
	 * is shown.
	 */
	private fun showError(message: String, boldMessage: String = "") {
		this@PdfRenderActivity.let {
			// Locate the root layout
			val rootLayout = it.findViewById<RelativeLayout>(R.id.root_view)
			val popup = rootLayout.findViewWithTag<ScanFlowErrorPopup>("popup")
			val detail = popup?.showWithImageResource(
				message,
				boldMessage,
				R.drawable.app_helpn_smiley_yellow,
				it.getString(R.string.pdf_error_ok_button),
				null,
				object : ScanFlowErrorPopup.PopupButtonsListener {
					override fun onLeftClick() {
						openMainActivity()

						it.finish()
					}

					override fun onRightClick() {}
				}
			)

			detail?.showAnimated()
		}
	}

	fun onPopupDismissed() {

	}

	/**
	 * Left (cancel) only finishes this activity; right (continue) opens the review screen even
	 * though no barcode was found.
	 */
	private fun showNoBarcodePopup() {
		this@PdfRenderActivity?.let {
			val rootLayout = it.findViewById<RelativeLayout>(R.id.root_view)
			val popup = rootLayout.findViewWithTag<ScanFlowErrorPopup>("popup")
			val detail = popup?.showWithImageResource(
				it.getString(R.string.app_upload_new_flow_no_barcode_detected),
				"",
				R.drawable.app_smile_warn,
				it.getString(R.string.app_upload_new_flow_no_barcode_detected_cancel),
				it.getString(R.string.app_upload_new_flow_no_barcode_detected_continue),
				object : ScanFlowErrorPopup.PopupButtonsListener {
					override fun onLeftClick() {
						finish()
					}

					override fun onRightClick() {
						ReceiptPreConfirmationActivity.launch(this@PdfRenderActivity)
						finish()
					}
				}
			)

			detail?.showAnimated()
		}
	}

	/**
	 * Works on a mutable copy, so the caller's bitmap is unchanged and can be recycled afterwards.
	 * Server values replace the ImageProcessor defaults only when both keys exist; -1 stands for a
	 * missing key, so if either is missing neither is applied.
	 */
	private fun applyAdaptiveThreshold(bmOriginal: Bitmap): Bitmap {
		val imageProcessor = ImageProcessor(Looper.getMainLooper(), Handler(Looper.getMainLooper()), null)

		val configuration = ServerConfigStore.fromActivity(this)
		val AdaptiveThreshC = configuration.getIntOrDefault("AdaptiveThreshC", -1)
		val AdaptiveBlockSize = configuration.getIntOrDefault("AdaptiveBlockSize", -1)
		if (AdaptiveThreshC != -1 && AdaptiveBlockSize != -1) {
			imageProcessor.setAdaptiveParams(AdaptiveBlockSize, AdaptiveThreshC)
		}

		val bitmap = bmOriginal.copy(bmOriginal.config, true)
		// CV_8UC4 matches the four 8-bit channels of an ARGB_8888 bitmap, which bitmapToMat
		// converts into an RGBA Mat.
		val mat = Mat(bitmap.height, bitmap.width, CvType.CV_8UC4)
		Utils.bitmapToMat(bitmap, mat)

		imageProcessor.applyAdaptiveThreshold(mat, false, true)

		Utils.matToBitmap(mat, bitmap)
		// release frees the Mat's native buffer immediately instead of leaving it to garbage
		// collection.
		mat.release()

		return bitmap
	}

	companion object {
		const val EXTRA_URI = "extra_uri"
		const val EXTRA_LOCATION = "extra_location"
		const val SHARE_SELECTION = "share_selection"
		const val CAMERA_SELECTION = "camera_selection"

		/**
		 * When an original intent is given it is copied, keeping its data and extras, and
		 * retargeted to this class; location should be SHARE_SELECTION or CAMERA_SELECTION, which
		 * startImport and onBackPressed compare against.
		 */
		fun start(context: Context, originalIntent: Intent?, uri: Uri, location: String) {
			val intent = originalIntent?.let { Intent(it).apply { // copy intent
				setClass(context, PdfRenderActivity::class.java)
			} } ?: Intent(context, PdfRenderActivity::class.java)
			intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
			intent.putExtra(EXTRA_URI, uri)
			intent.putExtra(EXTRA_LOCATION, location)
			context.startActivity(intent)
		}
		/**
		 * onRequestPermissionsResult matches this request with the literal 1, so the two values
		 * must stay equal.
		 */
		private const val STORAGE_PERMISSION_REQUEST_CODE = 1

		/**
		 * Flattens the OCR result into lines numbered across all blocks, so two blocks of 2 and 3
		 * lines get ids 0 to 4. Every whitespace-separated word is then checked with
		 * OcrEanValidator, and for each accepted word the validator's eanCode is stored under that
		 * line's id. The new list replaces barcodeDetected and is empty when nothing matches.
		 */
		private fun onTextRecognized(
			activity: PdfRenderActivity,
			imageMetaData: ImageMetaData, visionText: Text
		) {

			val recognizedTextModels: ArrayList<TextRecognitionModel> = arrayListOf()
			val recognizedBarcodeModels: ArrayList<TextRecognitionModel> = arrayListOf()
			var lineIndex = 0

			for (block in visionText.textBlocks) {
				for (line in block.lines) {
					val recognitionModel = TextRecognitionModel(lineIndex++, line.text)
					recognizedTextModels.add(recognitionModel)
				}
			}

			//Look for EAN barcodes in the recognized words
			val ocrEanValidator = OcrEanValidator(activity, null)
			for (line in recognizedTextModels) {
				val words = line.text.split("\\s+".toRegex()).toTypedArray()
				for (i in words.indices) {
					val word = words[i]
					var check = ocrEanValidator.isValid(word)
					if (check) {
						// eanCode is read right after isValid, so it belongs to the word just
						// checked.
						val fixedLongOne = ocrEanValidator.eanCode
						val lastOne = TextRecognitionModel(line.id, fixedLongOne)
						recognizedBarcodeModels.add(lastOne)
					}
				}
			}
			imageMetaData.barcodeDetected = recognizedBarcodeModels
		}

		/**
		 * Recognition failures are ignored, and the segment keeps whatever barcodeDetected it
		 * already had.
		 */
		private fun onTextRecognitionFailed(it: java.lang.Exception) {}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.strauss_pdf_loading)
		requestStoragePermission()
	}

    /**
     * On API 23 and later, a missing WRITE_EXTERNAL_STORAGE grant is requested and startImport
     * waits for onRequestPermissionsResult; earlier versions grant at install time, so the import
     * starts directly.
     */
    private fun requestStoragePermission() {
        val permissionWriteExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val needRequest = permissionWriteExternal != PackageManager.PERMISSION_GRANTED

        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (needRequest) {
                requestPermissions(permissions.toTypedArray(), STORAGE_PERMISSION_REQUEST_CODE)
            } else {
                startImport()
            }
        } else {
            startImport()
        }
    }

    /**
     * Nothing happens when the intent has no URI extra.
     */
    private fun startImport() {
        intent?.let {
			val uri: Uri? = intent.getParcelableExtra(EXTRA_URI)
			val fromLocation = intent.getStringExtra(EXTRA_LOCATION)

			uri?.let {
				val mainScope = CoroutineScope(Dispatchers.Main)
				val ioScope = CoroutineScope(Dispatchers.IO)

				mainScope.launch {
					// importPdf renders the pages and waits for OCR on the IO dispatcher, off the
					// main thread. The network calls start back on the main thread, whose looper gets their answers.
					val file = withContext(Dispatchers.IO) { importPdf(uri) }
					// Runs on the main dispatcher: camera entries skip the server check, while any
					// other location first fetches the scan-receipt configuration.
					mainScope.launch {
						if (fromLocation == CAMERA_SELECTION) {
							extractImageMetadata(file)
						}
						else {
							// A null call from getScanReceiptMetadata is handled by the elvis
							// branch, which shows the network-off popup.
							val call = apiClient.getScanReceiptMetadata(object : ErrorResponseHandler(this@PdfRenderActivity, false, true) {
								override fun onSuccess(statusCode: Int, headers: Array<Header?>, responseBody: ByteArray) {
									super.onSuccess(statusCode, headers, responseBody)
									try {
										responseBody?.let {
											val response = String(responseBody, Charsets.UTF_8)
											val obj = JSONObject(response)
											// Only errorCode 0 is acted on; for other codes, or
											// when parsing throws and the catch below swallows it,
											// no popup or navigation follows.
											val errorMessage = obj.getInt("errorCode")
											if (errorMessage == 0) {
												val gson = Gson()
												val scanReceiptConfiguration = gson.fromJson(
													obj["body"].toString(),
													ScanReceiptConfiguration::class.java
												)
												if (scanReceiptConfiguration.precheck.scanAllow) {
													extractImageMetadata(file)
												} else {
													// maxScansAllow is converted with toInt and
													// formatted into app_which_recipt_max_allow, and the
													// "until" text is passed as the bold line.
													val maxScansAllow2 = scanReceiptConfiguration.precheck.maxScansAllow
													val maxScansAllow = maxScansAllow2.toInt()
													val appWhichReciptMaxAllow = getString(R.string.app_which_recipt_max_allow, maxScansAllow)
													val appWhichReciptMaxAllowUntil = getString(R.string.app_which_recipt_max_allow_until)

													showError(appWhichReciptMaxAllow, appWhichReciptMaxAllowUntil)
												}
											}
										}
									} catch (e: Exception) {}
								}

								override fun onFailure(
									statusCode: Int,
									headers: Array<Header?>?,
									errorResponse: ByteArray?,
									e: Throwable?
								) {
									super.onFailure(statusCode, headers, errorResponse, e)
									//If precheck API fails - go out
									this@PdfRenderActivity.finish()
								}
							}) ?: let {
								val popup_message = this@PdfRenderActivity.getString(R.string.strauss_network_off_error)
								showError(popup_message)
							}
						}
					}
				}
			}
		}
    }

	/**
	 * Sends the metadata built by ImageMetaDataExtractor for pre-upload validation. With errorCode
	 * 0: if any segment has a non-empty barcodeDetected the review screen opens, if segments exist
	 * but none has one the no-barcode popup shows, and if there are no segments pdf_render_error
	 * shows. A nonzero errorCode shows the server's errorMessage, an HTTP failure still opens the
	 * review screen, and a null call shows the network-off popup.
	 */
	private fun extractImageMetadata(fileUploadSession: SessionReceiptFile) {
		val extractor = ImageMetaDataExtractor(this@PdfRenderActivity, fileUploadSession.segments, fileUploadSession.pdfDocumentInfo, false)
		apiClient.preUploadReceiptValidation(ArrayList(extractor.imagesMetaData), object : ErrorResponseHandler(this@PdfRenderActivity, false, true) {
			override fun onSuccess(statusCode: Int, headers: Array<Header?>, responseBody: ByteArray) {
				val response = String(responseBody, Charsets.UTF_8)
				try {
					val obj = JSONObject(response)
					val errorMessage = obj.getInt("errorCode")
					if (errorMessage == 0) {
						if (fileUploadSession.segments.isNotEmpty()) {
							val hasBarcode = fileUploadSession.segments.any { !it.barcodeDetected.isNullOrEmpty() }
							if (hasBarcode) {
								//At least 1 barcode has been found on one of the segments - go to review screen
								ReceiptPreConfirmationActivity.launch(this@PdfRenderActivity)
								finish()
							}
							else {
								showNoBarcodePopup()
							}
						}
						else {
							//No images in Pdf
							val popupMessage = getString(R.string.pdf_render_error)
							showError(popupMessage)
						}
					} else {
						//Server returned an error
						val error_message = obj.getString("errorMessage")
						showError(error_message)
					}
				} catch (e: java.lang.Exception) { }
			}

			override fun onFailure(
				statusCode: Int,
				headers: Array<Header?>?,
				errorResponse: ByteArray?,
				e: Throwable?
			) {
				super.onFailure(statusCode, headers, errorResponse, e)
				//If the upload API fails - proceed to the review screen
				ReceiptPreConfirmationActivity.launch(this@PdfRenderActivity)
				this@PdfRenderActivity.finish()
			}
		}) ?: let {
			//If network is off - show popup
			val popup_message = getString(R.string.strauss_network_off_error)
			showError(popup_message)
		}
	}

	/**
	 * grantResults can be empty when the request is interrupted; that counts as a denial and
	 * closes the activity.
	 */
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		when (requestCode) {
			1 -> {
				val allowed = (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)

				if (allowed) {
					startImport()
				} else {
					this@PdfRenderActivity.finish()
				}
			}
		}
	}

	/**
	 * A new recognizer client is obtained for each page. Recognition errors are dropped both by
	 * the failure listener and by the ExecutionException catch, while InterruptedException is not
	 * caught and reaches importPdf.
	 */
	@Throws(InterruptedException::class, ExecutionException::class)
	private fun recognizeText(bitmap: Bitmap, imageMetaData: ImageMetaData) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			val inputImage = InputImage.fromBitmap(bitmap, 0)
			val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

			val result = recognizer.process(inputImage)
				.addOnSuccessListener(Executor { it.run() }) { visionText -> onTextRecognized(this, imageMetaData, visionText)}
				.addOnFailureListener { it -> onTextRecognitionFailed(it)}

			// Blocks until recognition finishes, so onTextRecognized has filled barcodeDetected
			// before the caller saves and recycles this bitmap: the success listener runs on the
			// completing thread, before await returns. Tasks.await must not run on the main thread.
			try {
				val visionText = Tasks.await(result)
			} catch (e: ExecutionException) {
			}
		}
	}

	/**
	 * Share entries go back to the main activity instead of the previous screen; every other entry
	 * uses the default back behaviour.
	 */
	override fun onBackPressed() {

		val fromLocation = intent?.getStringExtra(EXTRA_LOCATION)

		if (fromLocation == SHARE_SELECTION) {
			openMainActivity()
			this@PdfRenderActivity.finish()
		}
		else {
			super.onBackPressed()
		}
	}
}
