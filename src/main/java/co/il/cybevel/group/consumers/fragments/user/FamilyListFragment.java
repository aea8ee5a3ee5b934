/*
 * Builds a horizontal row of family tiles in code: first a set number of "add member" placeholder
 * boxes, then one tile per FamilyMember taken from the arguments bundle. newInstance packs the
 * list, the box count and the flags into arguments, and onCreateView reads them back by the same
 * keys. onAttach creates the SessionStore before onCreateView asks whether the current user may
 * edit. That answer decides whether placeholders and most tiles react to clicks. Each member tile
 * carries its FamilyMember as the view tag, and one of four click listeners passes it to the
 * FamilyActionListener according to the member's status.
 */
package co.il.cybevel.group.consumers.fragments.user;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.feed.FamilyMember;
import co.il.cybevel.group.consumers.listeners.FamilyActionListener;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class FamilyListFragment extends Fragment {

    private SessionStore userSession;
    /**
     * Checked for null at every click, so tapping a tile with no listener set does nothing beyond
     * the add-member log event.
     */
    private FamilyActionListener memberActionListener;
    /**
     * Read only inside onCreateView, so hidePoints must be called before the view is built; it is
     * not kept in the arguments, so a fragment rebuilt from its arguments starts with it false.
     */
    private boolean pointsHidden;

    /**
     * The bundle keys written here must match those read in onCreateView; a null members list is
     * allowed and produces only placeholder boxes.
     */
    public static FamilyListFragment newInstance( ArrayList< FamilyMember > members, int totalEmptyBoxes,int mColorResId,boolean enableOps ) {
        FamilyListFragment fragment = new FamilyListFragment();

        Bundle arguments = new Bundle();
        arguments.putInt( "totalEmptyBoxes", totalEmptyBoxes );
        arguments.putParcelableArrayList( "family",members );
        arguments.putInt("color",mColorResId);
        arguments.putBoolean("enableOps",enableOps);
        fragment.setArguments( arguments );

        return fragment;
    }

    public void hidePoints() {
        pointsHidden = true;
    }

    public void setActionListener( FamilyActionListener opListenerParam ) {
        memberActionListener = opListenerParam;
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        // Created here because onCreateView calls userSession.getUserInfo(), and attach always
        // runs before the view is created.
        userSession = new SessionStore( getActivity() );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        final ArrayList< FamilyMember > members = getArguments().getParcelableArrayList( "family" );
        final int totalEmptyBoxes = getArguments().getInt( "totalEmptyBoxes" );

        // A LinearLayout defaults to horizontal orientation, so placeholders and members line up
        // side by side, with placeholders first because they are added first.
        LinearLayout rootContainer = new LinearLayout( getContext() );
        rootContainer.setGravity( Gravity.CENTER );

        // Decides whether placeholders are shown and clickable, and whether most member tiles get
        // a click listener at all.
        boolean isUserGroup = userSession.getUserInfo().canEditAsNewOrAdmin();

        // Inflating empty user boxes...
        for ( int index = 0; index < totalEmptyBoxes; index++ ) {
            View emptyUserItemView = inflater.inflate( R.layout.strauss_add_new_user_to_family_item, container, false );

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( getResources().getDimensionPixelOffset( R.dimen.strauss_user_in_family_dimen_width ), ViewGroup.LayoutParams.WRAP_CONTENT );
            rootContainer.addView( emptyUserItemView, params );

            if ( isUserGroup ) {
                emptyUserItemView.setOnClickListener( addMemberClickListener );
                emptyUserItemView.setVisibility( View.VISIBLE );
            } else {
                // INVISIBLE rather than GONE keeps the space, so with totalEmptyBoxes of 2 a user
                // who cannot edit still sees two empty slots before the members.
                emptyUserItemView.setVisibility( View.INVISIBLE );
            }
        }

        boolean enableOps = getArguments().getBoolean("enableOps");

        if ( members != null && members.size() > 0 ) {
            for ( int index = 0; index < members.size(); index++ ) {
                final FamilyMember member = members.get( index );
                // Inflated against rootContainer with attach false so the layout params come from
                // that parent; the view is added later at the end of the loop.
                View memberItemView = inflater.inflate( R.layout.strauss_existing_user_on_family_item, rootContainer, false );

                TextView nameText = (TextView) memberItemView.findViewById( R.id.nameText );
                ImageView resultIcon = (ImageView) memberItemView.findViewById( R.id.opIcon );
                TextView totalPoints = (TextView) memberItemView.findViewById( R.id.totalPoints );

                RoundedImageView imgRounded = (RoundedImageView) memberItemView.findViewById( R.id.imgFamilyRoundad );

                // If needed, make the totalPoints/family-status invisible
                memberItemView.setTag( member );
                if( pointsHidden ) totalPoints.setVisibility( View.INVISIBLE );
                else totalPoints.setVisibility( View.VISIBLE );

                if ( member != null && member.getPoints() != null )
                    totalPoints.setText( app.bundle.NumberFormatter.format( member.getPoints().intValue() ) );

                // The op icon needs both editing rights and enableOps; the status branches below
                // may then swap its image or hide it again.
                if ( isUserGroup && enableOps)
                    resultIcon.setVisibility( View.VISIBLE );
                else
                    resultIcon.setVisibility( View.GONE );

                // Status is lowercased before comparing, so "Pending" and "PENDING" both take the
                // pending branch; any other non-empty status falls to the plain-select branch.
                if ( member != null && member.getStatus() != null && !member.getStatus().isEmpty() ) {
                    if ( member.getStatus().toLowerCase().equals( "pending" ) ) {
                        imgRounded.setBackgroundResource( R.drawable.strauss_personal_user_circle_request );
                        // A pending member shows no points even when pointsHidden is false, and
                        // the close icon marks the request as cancellable.
                        totalPoints.setText( "" );
                        resultIcon.setImageResource( R.drawable.strauss_close_icon_white );
                        if ( isUserGroup ) memberItemView.setOnClickListener( pendingMemberClickListener );
                    }
                    else if ( member.getStatus().toLowerCase().equals( "approved" ) ) {
                        // Approved members always hide points, overriding the pointsHidden choice
                        // made above.
                        totalPoints.setVisibility( View.INVISIBLE );
                        resultIcon.setImageResource(android.R.color.transparent );
                        if ( isUserGroup ) memberItemView.setOnClickListener( approvedMemberClickListener );
                    }
                    else {
                        if ( isUserGroup ) memberItemView.setOnClickListener( memberClickListener );
                        resultIcon.setVisibility( View.GONE );
                    }
                }
                else
                    memberItemView.setOnClickListener( memberClickListener );

                imgRounded.setOval(true);
                com.bumptech.glide.Glide.with( getContext() )
                        .load( member.getImageURL() )
                        .asBitmap()
                        .placeholder( R.drawable.strauss_personal_profile_user_empty )
                        .into(imgRounded);

                    nameText.setText(member.getName());
                    // A selected member is scaled up by 30% and shows points when they are known,
                    // overriding the hidden or empty state set above.
                    if (member.isSelected()) {
                        imgRounded.animate().scaleX(1.3f).scaleY(1.3f);
                        if (member.getPoints() != null)
                            totalPoints.setText(app.bundle.NumberFormatter.format(member.getPoints().intValue()));
                    }
                    rootContainer.addView(memberItemView);
                }
            }

        return rootContainer;
    }

    //----------------------------------------------------------------------------------------------------------------- Click Listeners
    private View.OnClickListener memberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Plain selection: hands the tagged member to the listener.
            if(memberActionListener != null) memberActionListener.onFamilyMemberSelected((FamilyMember)v.getTag());
        }
    };

    private View.OnClickListener approvedMemberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The options callback runs before the selection callback, so the listener sees the
            // options request first.
            if(memberActionListener != null) {
                memberActionListener.onFamilyMemberOptions((FamilyMember)v.getTag());
                memberActionListener.onFamilyMemberSelected((FamilyMember)v.getTag());
            }
        }
    };

    private View.OnClickListener pendingMemberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cancel-request callback runs before the selection callback for the same tagged
            // member.
            if(memberActionListener != null) {
                memberActionListener.onFamilyRequestCancel((FamilyMember)v.getTag());
                memberActionListener.onFamilyMemberSelected((FamilyMember)v.getTag());
            }
        }
    };

    private View.OnClickListener addMemberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            (( CustomApplication ) getActivity().getApplication()).getFacebookLogger().logEvent("AddMember");
            if(memberActionListener != null) memberActionListener.onAddFamilyMember();
        }
    };
}
