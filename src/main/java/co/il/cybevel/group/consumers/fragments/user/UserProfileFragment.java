/*
 * Base fragment for profile screens that runs two flows: picking a profile-picture source and
 * inviting a family member from the device contacts. Each flow first checks a runtime permission,
 * continues in onRequestPermissionsResult when the user is asked, then starts an external activity
 * whose answer returns to onActivityResult. A picked contact is read into pendingContact there and
 * handed to selectPhoneForContact in onResume; with several numbers a SelectPhoneDialog is shown,
 * and its choice comes back under PHONE_SELECT_REQUEST_CODE. inviteMemberByPhone reduces the
 * number to digits and sends it, storing the returned family list on success. Subclasses bind
 * profileImage, emptyImageHint and progressBar and can override onProfileImageLoaded and
 * onFamilyMembersLoaded.
 */
package co.il.cybevel.group.consumers.fragments.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.dialogs.SelectPhoneDialog;
import co.il.cybevel.group.consumers.entities.contact.ContactItem;
import co.il.cybevel.group.consumers.entities.contact.ContactPhone;
import co.il.cybevel.group.consumers.entities.feed.FamilyMember;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserProfileFragment extends BaseFragment {
    /**
     * Activity request codes; in onActivityResult this class itself acts only on PICK_CONTACT_CODE
     * and PHONE_SELECT_REQUEST_CODE.
     */
    protected static final int PICK_CONTACT_CODE  = 1;
    protected static final int CAMERA_CAPTURE_CODE  = 2;
    protected static final int GALLERY_PICK_CODE  = 3;

    private static final int PHONE_SELECT_REQUEST_CODE = 2839;
    /**
     * These share values with the activity request codes, but permission results and activity
     * results arrive through different callbacks, so the values do not clash.
     */
    private static final int CONTACTS_PERMISSION_CODE = 1;
    private static final int CAMERA_PERMISSION_CODE = 2;

    protected RoundedImageView profileImage;
    protected TextView emptyImageHint;
    protected ProgressBar progressBar;

    protected AlertDialog imageSourceDialog;

    /**
     * Filled from the contacts picker in onActivityResult, then consumed and cleared in onResume;
     * it stays null when the contact has no phone numbers.
     */
    protected ContactItem pendingContact;


    /**
     * When the permission is already granted the camera opens at once; otherwise the answer
     * arrives in onRequestPermissionsResult under CAMERA_PERMISSION_CODE.
     */
    private void checkCameraPermission() {
        if ( ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            requestPermissions( new String[] { Manifest.permission.CAMERA },  CAMERA_PERMISSION_CODE );
        else
            launchCamera();
    }

    private void checkContactsPermission() {
        if ( ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.READ_CONTACTS ) != PackageManager.PERMISSION_GRANTED ) {
            // If the user denied before, the explanation dialog is shown first; only its positive
            // button asks for the permission again.
            if ( ActivityCompat.shouldShowRequestPermissionRationale( getActivity(), Manifest.permission.READ_CONTACTS ) )
                showContactsRationale();
            else
                requestPermissions( new String[] { Manifest.permission.READ_CONTACTS },  CONTACTS_PERMISSION_CODE );
        }
        else
            pickContact();
    }


    private void onImageSourceSelected( DialogInterface dialog, int index ) {
        preferences.trackEvent("Personal Zone", "EVENT_ProfilePitctue");
        // Index 0 is the first adapter item, the camera string; any other index opens the gallery
        // picker.
        if ( index == 0 )
            checkCameraPermission();
        else {
            Intent intent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
            intent.putExtra( Intent.EXTRA_LOCAL_ONLY, true );

            // Without an app that handles the pick intent, nothing is launched and the tap has no
            // effect.
            if( intent.resolveActivity( getActivity().getPackageManager() ) != null )
                startActivityForResult( intent, GALLERY_PICK_CODE );
        }
    }

    private void onContactsRationaleConfirmed( DialogInterface dialog, int index ) {
        requestPermissions( new String[] { Manifest.permission.READ_CONTACTS },  CONTACTS_PERMISSION_CODE );
    }

    private void launchCamera() {
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

        // Same guard as for the gallery: no camera app means no capture is started.
        if ( intent.resolveActivity( getActivity().getPackageManager() ) != null )
            startActivityForResult( intent, CAMERA_CAPTURE_CODE );
    }

    private void pickContact() {
        startActivityForResult( new Intent( Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI ), PICK_CONTACT_CODE );
    }

    private void showContactsRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle( R.string.strauss_permission_contact_explain_title );
        builder.setMessage( R.string.strauss_permission_contact_explain_desc );
        builder.setPositiveButton( R.string.strauss_permission_contact_explain_ok, ( dialog, which ) -> {
            onContactsRationaleConfirmed( dialog, which );
        } );
        builder.setNegativeButton( R.string.strauss_permission_contact_explain_no_thanks, ( dialog, which ) -> {} );

        AlertDialog dialog = builder.create();
        // Not cancelable, so the user must press one of the two buttons; "no thanks" closes the
        // dialog without asking for the permission.
        dialog.setCancelable( false );
        dialog.show();
    }

    private void logAddContactEvent() {
        preferences.trackEvent("Feed", "EVENT_ADDCONTACT");
    }

    //-------------------------------------------------------------------------------------------------------------------------------- Overrides
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshProfileImage();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // The profile image is also refreshed in onViewCreated. Whichever runs after the
        // subclass has bound profileImage and emptyImageHint does the work, because
        // refreshProfileImage returns early while either is null.
        refreshProfileImage();
        // Only builds the dialog; showing it is left to code that uses imageSourceDialog.
        buildImageSourceDialog();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Cancelled or failed results are ignored for every request code.
        if ( resultCode != Activity.RESULT_OK ) return;

        if ( requestCode == PHONE_SELECT_REQUEST_CODE )
            inviteMemberByPhone( data.getStringExtra( "selectedPhone" ), data.getStringExtra( "selectedName" ) );
        else if ( requestCode == PICK_CONTACT_CODE ) {
            pendingContact = new ContactItem();
            Uri contactData = data.getData();

            // Only the first row of the picked contact is read.
            Cursor cursor = getActivity().getContentResolver().query( contactData, null, null, null, ContactsContract.Data.DISPLAY_NAME );
            if ( cursor.moveToFirst() ) {
                String contactId = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts._ID ) );
                pendingContact.setName( cursor.getString( cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME ) ) );

                String hasNumber = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ) );

                // HAS_PHONE_NUMBER is "1" when the contact has at least one number; otherwise a
                // toast is shown and no phones are added.
                Boolean status = (hasNumber.equalsIgnoreCase("1")) ? true : false;
                if ( status ) {
                    Cursor phones = getActivity().getContentResolver()
                            .query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null );

                    while ( phones.moveToNext() ) {
                        String phoneNumberValue = phones.getString( phones.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER ) );
                        int phoneNumberType = phones.getInt( phones.getColumnIndex( ContactsContract.CommonDataKinds.Phone.TYPE ) );
                        String phoneNumberLabel = phones.getString( phones.getColumnIndex( ContactsContract.CommonDataKinds.Phone.LABEL) );

                        // getTypeLabel gives the localized type name, or the custom label when the
                        // number's type is custom.
                        CharSequence phonetype = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), phoneNumberType, phoneNumberLabel);

                        // Each number becomes its own entry, so a contact with three numbers gives
                        // three choices later.
                        pendingContact.addPhoneNumber( phoneNumberValue, (String) phonetype );
                    }

                    phones.close();
                }
                else
                    Toast.makeText( getActivity(), getString( R.string.strauss_welcome_invite_user_to_family_number_notfound ), Toast.LENGTH_LONG ).show();
            }
            cursor.close();

            // Dropping a contact with no numbers keeps onResume from acting on it.
            if ( pendingContact.getContactPhones().size() == 0 )pendingContact = null;
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults);

        switch ( requestCode ) {
            case CONTACTS_PERMISSION_CODE:
                if ( ( grantResults.length > 0 ) && ( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) )
                    pickContact();
                break;

            case CAMERA_PERMISSION_CODE:
                if ( ( grantResults.length > 0 ) && ( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) )
                    launchCamera();
                break;
        }
    }

    @Override
    public void onResume() {  // After a pause OR at startup
        super.onResume();

        // onActivityResult runs before onResume when returning from the picker, so the phone
        // choice or invite happens once the fragment is resumed again.
        if ( pendingContact != null ) {
            selectPhoneForContact( pendingContact );
            pendingContact = null;
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------- Protected Methods
    protected void onAddContactClick() {
        checkContactsPermission();
    }

    protected void buildImageSourceDialog() {
        String[] items = { getString( R.string.strauss_choose_image_from_camera ), getString( R.string.strauss_choose_image_from_gallery ) };
        ListAdapter adapter = new ArrayAdapter<>( getActivity(), android.R.layout.select_dialog_item, items );

        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle( "" );
        builder.setCancelable( true );
        builder.setAdapter( adapter, ( DialogInterface dialog, int index ) -> { onImageSourceSelected( dialog, index ); } );

        imageSourceDialog = builder.create();
    }

    protected void selectPhoneForContact( ContactItem contact ) {
        if ( contact != null ) {
            // More than one number opens the chooser dialog; exactly one sends the invitation at
            // once.
            if ( contact.getContactPhones().size() > 1 ) {
                String title = getString( R.string.declined_text );
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag( "SelectPhoneFrag" );
                // Any earlier dialog with the same tag is removed in the same transaction, so two
                // choosers are never stacked.
                if ( prev != null ) ft.remove( prev );

                SelectPhoneDialog dialog = SelectPhoneDialog.newInstance( contact, "", title );
                // The target fragment and request code mean a result delivered to the target
                // arrives in this fragment's onActivityResult under PHONE_SELECT_REQUEST_CODE.
                dialog.setTargetFragment( this, PHONE_SELECT_REQUEST_CODE );
                dialog.setCancelable( true );
                dialog.show( ft, "SelectPhoneFrag" );
            }
            else  // Single phone => Immediately send invitation
                inviteMemberByPhone( ( (ContactPhone) contact.getContactPhones().get( 0 ) ).getPhoneNumber(), contact.getName() );
        }
    }

    protected void inviteMemberByPhone( String phone, String selectedName ) {
        // The +972 prefix is swapped for 0 and then only the digits are kept: "+972 12-345 6789"
        // becomes "0 12-345 6789" and then "0123456789".
        String cleanPhone = phone.replace("+972", "0").trim();
        Pattern pattern = Pattern.compile( "\\d+" );
        Matcher matcher = pattern.matcher( cleanPhone );
        String finalPhone = "";
        // Joining every digit run drops spaces, dashes and brackets; a number with no digits is
        // sent as an empty string.
        while ( matcher.find() ) {
            finalPhone += matcher.group();
        }
        logAddContactEvent();

        analytics.sendFamilyReservation( finalPhone, selectedName, new ErrorResponseHandler( getActivity() ) {
            @Override
            public void onSuccess( int statusCode, Header[] headers, byte[] response ) {
                String rawJson = new String( response );

                try {
                    JSONObject obj = new JSONObject( rawJson );

                    // errorCode 0 means success and "body" holds the updated family array; any
                    // other code is handled by the base handler's onSuccess.
                    if ( obj.getInt( "errorCode" ) == 0 ) {
                        Gson gson = new Gson();
                        // A TypeToken is needed so Gson knows the list's element type, which
                        // generics erase at runtime.
                        Type listType = new TypeToken< List< FamilyMember> >() { }.getType();
                        ArrayList<FamilyMember> family = gson.fromJson( obj.getJSONArray( "body" ).toString(), listType );
                        onFamilyMembersLoaded( family );
                    }
                    else
                        super.onSuccess( statusCode, headers, response );
                }
                catch ( Exception ex ) { }
            }
        });
    }

    protected void refreshProfileImage() {
        // Returns early until a subclass has bound both views, which is why both lifecycle
        // callbacks call this method.
        if ( ( profileImage == null ) || ( emptyImageHint == null ) ) return;

        UserInfo currentUser = userStore.getUserInfo();

        if ( ( currentUser.getImageUrl() != null ) && ( !currentUser.getImageUrl().isEmpty() ) ) {
            new AQuery( getActivity() )
                    .id( profileImage )
                    .image( currentUser.getImageUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                        @Override
                        public void callback( String s, ImageView iv, Bitmap bmp, AjaxStatus ajaxStatus ) {
                            // The callback sets the bitmap itself and then passes it to the
                            // onProfileImageLoaded hook.
                            iv.setImageBitmap( bmp );
                            onProfileImageLoaded( bmp );
                        }
                    });

            // The hint is hidden as soon as a URL exists, before the image has finished loading.
            emptyImageHint.setVisibility( View.INVISIBLE );
        }
        else
            emptyImageHint.setVisibility( View.VISIBLE );
    }

    protected void uploadProfilePicture( final Bitmap userImageBitmap ) {
        // A null bitmap means no upload is started.
        if ( userImageBitmap != null ) {
            analytics.uploadProfileImage( userImageBitmap, "userPicture.jpeg", new ErrorResponseHandler( getActivity(), false ) {
                @Override
                public void onSuccess( int statusCode, Header[] headers, byte[] response ) {
                    // Unlike the invite handler, the base onSuccess runs first here, for every
                    // response, before the body is parsed.
                    super.onSuccess( statusCode, headers, response );

                    String rawJson = new String( response );

                    try {
                        JSONObject obj = new JSONObject( rawJson );

                        if ( obj.getInt( "errorCode" ) == 0 ) {
                            String uploadedImageURL = obj.getString( "body" );
                            UserInfo currentUser = userStore.getUserInfo();

                            // The stored user info is updated first, so the refreshProfileImage
                            // call below loads the newly uploaded URL.
                            currentUser.setImageUrl( uploadedImageURL );
                            userStore.saveUserInfo( currentUser );

                            refreshProfileImage();

                            // The bitmap is recycled only after a successful upload, so callers
                            // must not use it afterwards; the isRecycled check avoids recycling it
                            // twice.
                            if( !userImageBitmap.isRecycled() )
                                userImageBitmap.recycle();
                        }
                    }
                    catch ( Exception ex ) {

                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    progressBar.setVisibility( View.INVISIBLE );
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress bar appears when the request starts and is hidden here only on
                    // cancel.
                    progressBar.setVisibility( View.VISIBLE );
                }
            });
        }
    }

    /**
     * Called with the downloaded bitmap each time refreshProfileImage finishes loading an image.
     */
    protected void onProfileImageLoaded( Bitmap userImageBitmap ) {
        // To be overriden in sub-classes
    }

    protected void onFamilyMembersLoaded( ArrayList< FamilyMember > family ) {
        // The default saves the new list to the store; an override that does not call super leaves
        // the stored list unchanged.
        userStore.saveFamilyMembers( family );
    }
}
