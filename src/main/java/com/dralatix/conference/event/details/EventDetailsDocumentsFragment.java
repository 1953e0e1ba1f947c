/*
 * Shows the documents attached to one event as a list of rows inside an event details screen.
 * onCreate builds the Event from the "ID" argument and reads whether the section header should
 * show. onCreateView finds the header and row container, then sets the localized header. onStart
 * then refreshes, which clears the container and adds one row per document from a cursor. Each
 * row's click goes to login when the Documents component requires it, or else opens that
 * document's details, and hasContentToShow reports whether the event has any documents at all.
 */
package com.dralatix.conference.event.details;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.QQuery;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.gbta2016.R;
import com.dralatix.qmactivity.details.QMDetailsListPartialFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.TextUtility;

public class EventDetailsDocumentsFragment extends QMDetailsListPartialFragment{
    
    private ViewGroup mListViewPartial;
    /**
     * Defaults to true, and onCreate falls back to true when the argument is absent, so the header
     * is hidden only when the arguments explicitly ask for it.
     */
    private boolean mShowSectionHeader = true;
    private View mSectionHeader;
    private QQuery qq;
    
    public static EventDetailsDocumentsFragment newInstance(Bundle args){
        EventDetailsDocumentsFragment frag = new EventDetailsDocumentsFragment();
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    protected int getFragmentLayout(){
        return R.layout.list_fragment_partial;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Bundle.getLong yields 0 when "ID" is missing, so the Event is then built for id 0.
        long _id = getArguments().getLong("ID");
        mDetailObject = new Event(_id);
        
        mShowSectionHeader = getArguments().getBoolean(QMBundleKeys.FRAGMENT_SHOW_SECTION_HEADER, true);
        qq = new QQuery(mContext);

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        setupFragment(mView);
        bindContents();
        styleViews();
        return mView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Rows are rebuilt every time the fragment starts, so the list reflects the documents
        // stored at that moment.
        refresh();
    }

    @Override
    protected void setupFragment(View view){
        super.setupFragment(view);
        mSectionHeader = view.findViewById(R.id.headerSection);
        mListViewPartial = (ViewGroup) view.findViewById(R.id.genericListLayout);
    }

    @Override
    public void refresh(){
        super.refresh();
        // Clearing first is needed because refresh runs on every onStart; without it each
        // document's row would be appended again.
        mListViewPartial.removeAllViews();
        populatePartialList();
    }
    @Override
    protected void bindContents() {
        super.bindContents();
        TextUtility.setLocalizedSectionHeaderView(mSectionHeader, L.componentDocumentsTitle, "Documents", QMDefaultStyleSheet.getSecondaryColor(), QMDefaultStyleSheet.getDefaultTextSize() + 4.0F, 2);
        
        if(!mShowSectionHeader){
            TextUtility.setViewVisibility(mSectionHeader, View.GONE);
        }
    }
    
    @Override
    protected void styleViews() {
        
    }
    
    protected void populatePartialList() {
        mCursor = Document.getDocumentsByEventId(mDetailObject.getObjectId());

        // Row i of the cursor becomes the i-th row view, so three documents give rows 0, 1 and 2
        // in cursor order.
        for(int i = 0; i < mCursor.getCount(); i++){
            Document qDocument = new Document(mCursor, i);
            View rowView = View.inflate(mContext, R.layout.documents_row ,null);
            qq = qq.recycle(rowView);
            qq.id(R.id.documentRowTitle).text(qDocument.getString("title")).textStylePrimary();
            // The "DocumentDetails" key is used only on the branch that skips login.
            rowView.setOnClickListener(getItemClickListener(qDocument, "DocumentDetails"));
            mListViewPartial.addView(rowView);
        }
    }
    
    @Override
    protected View.OnClickListener getItemClickListener(final ActiveRecord ar, final String qmDetailKey) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time rather than when rows are built, so the current
                // requirement always decides.
                if (QMComponent.isLoginRequiredById(QMComponent.getComponentByName("Documents").getId())) {
                    Bundle bundle = ApplicationStart.getShowLoginIntentBundle(QMComponent.getComponentByName("Documents").getComponentIndex());
                    bundle.putBoolean("docLogin", true);
                    
                    mComponentLauncher.launchDetailsActivityForResult(mContext, bundle, "LoginDetails", ApplicationStart.REQUEST_LOGIN);
                } else {
                    Bundle detailsBundle = new Bundle();
                    // The details screen receives the document id under the same "ID" key this
                    // fragment reads from its own arguments.
                    detailsBundle.putLong("ID", ar.getId());
                    
                    mComponentLauncher.launchDetailsActivity(detailsBundle, qmDetailKey);
                }
                
            }
        };
    }
    
    @Override
    public boolean hasContentToShow(Bundle args) {
        int numberOfVisibleDocuments = 0;
        // Reads the fragment's own arguments rather than the args parameter, so setArguments must
        // have been called first.
        long _id = getArguments().getLong("ID");
        mDetailObject = new Event(_id);
        
        Cursor cursor = Document.getDocumentsByEventId(mDetailObject.getObjectId());
        numberOfVisibleDocuments = cursor.getCount();
        // This path only counts documents, so the cursor is closed and the Event invalidated right
        // away.
        cursor.close();
        mDetailObject.invalidate();
        
        return (numberOfVisibleDocuments > 0);
    }
    
    

}
