/*
 * Maps the app's component names to the fragment classes that display them, and holds the string
 * keys used for screen types and component arguments. getComponentFragment removes spaces from a
 * component's name and looks up the enum constant with that exact name. If no constant matches and
 * the component's argument bundle has a url entry, it returns the web view constant instead.
 * getMainEventQMComponentKey chooses between the drawer and plain home screen types, using a
 * developer shared preference and the type of the main home-screen container. The nested
 * interfaces only group string constants by feature.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.conference.activityFeed.ActivityFeedListFragment;
import com.dralatix.conference.article.ArticlesListFragment;
import com.dralatix.conference.attendee.AttendeesListFragment;
import com.dralatix.conference.document.DocumentsListFragment;
import com.dralatix.conference.event.EventsViewPagerFragment;
import com.dralatix.conference.event.GBTALiveListFragment;
import com.dralatix.conference.event.WhatsOnNowListFragment;
import com.dralatix.conference.event.exhibitorappointments.ExhAppListFragment;
import com.dralatix.conference.event.myschedule.MyScheduleAndMeetingsPagerFragment;
import com.dralatix.conference.event.myschedule.MyScheduleListFragment;
import com.dralatix.conference.event.tracks.TracksListFragment;
import com.dralatix.conference.exhibitor.ExhibitorsListFragment;
import com.dralatix.conference.gallery.GallerysListFragment;
import com.dralatix.conference.infobooth.InfoBoothsListFragment;
import com.dralatix.conference.map.MapsListFragment;
import com.dralatix.conference.message.MessageMainFragment;
import com.dralatix.conference.myFavourites.MyFavouritesFragment;
import com.dralatix.conference.myFavourites.custom.MyExhibitorsListFragment;
import com.dralatix.conference.mynotes.MyNotesListFragment;
import com.dralatix.conference.questionAndAnswer.SessionQAListFragment;
import com.dralatix.conference.settings.MyProfileFragment;
import com.dralatix.conference.speaker.SpeakersListFragment;
import com.dralatix.conference.speakout.SpeakOutsListFragment;
import com.dralatix.conference.sponsor.SponsorsListFragment;
import com.dralatix.conference.survey.PollsListFragment;
import com.dralatix.conference.survey.SurveysListFragment;
import com.dralatix.conference.venue.VenuesListFragment;
import com.dralatix.conference.video.VideosListFragment;
import com.dralatix.generic.GenericListFragment;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.twitter.TwitterMainFragment;
import com.dralatix.utility.QMSharedPreferenceUtility;

public class QMComponentKeys {

    /**
     * Constant names are the lookup keys: a component resolves here only when its name, with
     * spaces removed, spells a constant exactly, including case. Several constants share one
     * fragment class, such as Events and EventsCustom, QuickMeetings and QuickMeeting, and
     * MyProfile and Settings. Every constant passes false for hasTabs and no invisible fragments.
     */
    public enum COMP_FRAG_MAP {
        ActivityFeed(ActivityFeedListFragment.class, false),
        Articles(ArticlesListFragment.class, false),
        Attendees(AttendeesListFragment.class, false),
        Community(GenericListFragment.class, false),
        Documents(DocumentsListFragment.class, false),
        Events(EventsViewPagerFragment.class, false),
        EventsCustom(EventsViewPagerFragment.class, false),
        ExhibitorAppointments(ExhAppListFragment.class, false),
        Exhibitors(ExhibitorsListFragment.class, false),
        Speakers(SpeakersListFragment.class, false),
        Gallery(GallerysListFragment.class, false),
        GBTALive(GBTALiveListFragment.class, false),
        Venues(VenuesListFragment.class, false),
        InfoBooths(InfoBoothsListFragment.class, false),
        InfoBoothsCustom(InfoBoothsListFragment.class, false),
        InteractiveMaps(MapsListFragment.class, false),
        Messaging(MessageMainFragment.class, false),
        MyNotes(MyNotesListFragment.class, false),
        MySchedule(MyScheduleListFragment.class, false),
        QuickMeetings(MyScheduleAndMeetingsPagerFragment.class, false),
        QuickMeeting(MyScheduleAndMeetingsPagerFragment.class, false),
        MyDocuments(MyFavouritesFragment.class, false),
        MyExhibitors(MyExhibitorsListFragment.class, false),
        MyAttendee(MyFavouritesFragment.class, false),
        MyProfile(MyProfileFragment.class, false),
        Polls(PollsListFragment.class, false),
        SessionQA(SessionQAListFragment.class, false),
        Speakouts(SpeakOutsListFragment.class, false),
        Sponsors(SponsorsListFragment.class, false),
        SponsorsCustom(SponsorsListFragment.class, false),
        Surveys(SurveysListFragment.class, false),
        Settings(MyProfileFragment.class, false),
        Twitter(TwitterMainFragment.class, false),
        Tracks(TracksListFragment.class, false),
        WebView(QMWebFragment.class, false),
        WhatsOnNow(WhatsOnNowListFragment.class, false),
        Videos(VideosListFragment.class, false);

        private final Class fragmentClass;
        private final boolean hasTabs;
        /**
         * No constant passes trailing varargs, so Java gives each one an empty array here rather
         * than null.
         */
        private final Class[] fragmentClassInvisible;

        /**
         * The varargs parameter lets a constant list extra fragment classes after hasTabs, and it
         * may list none.
         */
        COMP_FRAG_MAP(Class fragmentClass, boolean hasTabs, Class... invisibleFragments) {
            this.fragmentClass = fragmentClass;
            this.hasTabs = hasTabs;
            this.fragmentClassInvisible = invisibleFragments;
        }


        public Class getFragmentClass() {
            return this.fragmentClass;
        }

        public boolean hasTabs() {
            return this.hasTabs;
        }

        /**
         * Returns the stored array itself, and for every current constant its length is zero.
         */
        public Class[] getFragmentClassInvisible() {
            return this.fragmentClassInvisible;
        }


        /**
         * Returns null when the name matches no constant and the bundle has no url entry, so
         * callers must handle null. For example, "My Schedule" becomes "MySchedule" and resolves
         * to MySchedule. "my schedule" becomes "myschedule", and valueOf rejects it because of the
         * case.
         */
        public static COMP_FRAG_MAP getComponentFragment(QMComponent comp) {
            String componentName = comp.getName();
            Bundle bundle = comp.getComponentArgumentAndExtrasBundle();

            COMP_FRAG_MAP compFrag = null;
            String newcomponentName = "";
            try {
                // Only the space character is removed. Tabs or other whitespace in a name stay,
                // and the lookup then fails.
                newcomponentName = componentName.replaceAll(" ", "");
                // valueOf throws IllegalArgumentException for an unmatched name. A null component
                // name fails earlier on replaceAll, and since that call is also inside the try,
                // both cases reach the catch.
                compFrag = COMP_FRAG_MAP.valueOf(newcomponentName);
            } catch (Exception e) {
                // Unknown components that carry a URL are shown as a web view
                if (bundle.containsKey(WebKeys.WEB_URL)) {
                    // This fallback runs only after a failed lookup. A name that matches a
                    // constant never becomes WebView, even if its bundle has a url.
                    compFrag = COMP_FRAG_MAP.WebView;
                }
            }
            return compFrag;
        }

    }


    /**
     * The developer preference, which defaults to false, takes priority. Otherwise the main
     * container's type decides. With the preference off, a component or none container gives
     * "HomeDrawer", while a nineIcon container gives "Home".
     */
    public static final String getMainEventQMComponentKey(Context context) {
        boolean showDrawer = QMSharedPreferenceUtility.getBooleanSharedPreferences(context, "settingDev_showDrawerMainEvent", false);
        // Stays false unless the main container is of the component or none type. So a missing
        // main container, or any other container type, falls through to the plain home type.
        boolean applicationXMLSettingToShowDrawer = false;
        // The drawer is used unless the main container is a nine-icon grid
        QMHomeScreenContainer container = QMHomeScreenContainer.getHomeScreenContainersByPositionType(QMHomeScreenContainer.HOME_SCREEN_CONTAINER_POSITION_TYPE.main);
        // The lookup may return null when no container has the main position type. This check
        // keeps the default false in that case instead of failing.
        if (container != null) {
            if (container.getContainerType().equals(QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE.nineIcon)) {
                applicationXMLSettingToShowDrawer = false;
            } else if (container.getContainerType().equals(QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE.component)) {
                applicationXMLSettingToShowDrawer = true;
            } else if (container.getContainerType().equals(QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE.none)) {
                applicationXMLSettingToShowDrawer = true;
            }
        }

        // A true preference returns the drawer type even when the container is a nine-icon grid.
        if (showDrawer) {
            return DetailsType.MAIN_EVENT_HOME_DRAWER_TYPE;
        } else {
            if (applicationXMLSettingToShowDrawer) {
                return DetailsType.MAIN_EVENT_HOME_DRAWER_TYPE;
            } else {
                return DetailsType.MAIN_EVENT_HOME_TYPE;
            }
        }
    }

    /**
     * Screen type keys are compared as plain strings, so two constants with the same value cannot
     * be told apart. Some values match enum constant names, such as "Events", "Settings" and
     * "WebView".
     */
    public interface DetailsType {
        String ANNOUNCEMENT_SEARCH_TYPE = "AnnouncementSearch";
        String ANNOUNCEMENT_TYPE = "AnnouncementDetails";
        String ARTICLE_TYPE = "ArticleDetails";
        String ATTENDEE_LIST_TYPE = "AttendeeListDetails";
        String ATTENDEE_SEARCH_TYPE = "AttendeeSearch";
        String ATTENDEE_TYPE = "AttendeeDetails";
        String DOCUMENT_TYPE = "DocumentDetails";
        String DOCUMENT_VIEWER_TYPE = "DocumentViewer";
        String DOCUMENT_SEARCH_TYPE = "DocumentSearch";
        String ENCRYPT_DATABASE_TYPE = "EncryptDatabase";
        String EVENT_TYPE = "EventDetails";
        String EVENT_SEARCH_TYPE = "EventSearch";
        String EXHIBITOR_APPOINTMENT_TYPE = "ExhibitorAppointmentDetails";
        String EXHIBITOR_LANDMARK_SEARCH_TYPE = "ExhibitorLandmarkSearch";
        String EXHIBITOR_TYPE = "ExhibitorDetails";
        String EXHIBITOR_SEARCH_TYPE = "ExhibitorSearch";
        /**
         * START_TYPE, near the end of this interface, holds the same value, so either name
         * produces the same key.
         */
        String APPLICATION_START = "ApplicationStart";
        String EVENTS_LISTING = "Events";
        String FORGET_PASSWORD_TYPE = "ForgetPasswordDetails";
        String GALLERY_TYPE = "GalleryDetails";
        String INTERACTIVE_MAP_TYPE = "InteractiveMapDetails";
        String INFOBOOTHS_TYPE = "InfoBoothDetails";
        String LOGIN_TYPE = "LoginDetails";
        String MAIN_EVENT_HOME_DRAWER_TYPE = "HomeDrawer";
        String MAIN_EVENT_HOME_TYPE = "Home";
        String MESSAGE_BOX_TYPE = "MessageBox";
        String MESSAGE_COMPOSE_TYPE = "MessageComposeView";
        String MESSAGE_CONVERSATION_LISTING_TYPE = "MessageConversationListing";
        String MESSAGE_DETAILS_TYPE = "MessageDetails";
        String MESSAGE_SEARCH_TYPE = "MessageSearch";
        String MYSCHEDULE_TYPE = "MyScheduleDetails";
        /**
         * Unlike most values here, this one and MYNOTES_LISTING_TYPE contain a space. Once
         * getComponentFragment strips the space, "My Profile" resolves to the MyProfile constant.
         */
        String MY_PROFILE_TYPE = "My Profile";
        String MYNOTES_LISTING_TYPE = "My Notes";
        String MYNOTE_TYPE = "MyNoteDetails";
        String MYNOTE_EDIT_TYPE = "MyNoteEditDetails";
        String NESTED_TYPE = "Nested";
        String PHOTO_CROP_TYPE = "PhotoCropDetails";
        String PHOTO_UPLOAD_TYPE = "PhotoUploadDetails";
        String PIN_CODE_TYPE = "PINCode";
        String QR_CODE_TYPE = "QRCode";
        String QUESTION_AND_ANSWER_DETAILS_TYPE = "QuestionAndAnswerDetails";
        String QUESTION_AND_ANSWER_SEARCH_TYPE = "QuestionAndAnswerSearch";
        String QUESTION_AND_ANSWER_TYPE = "QuestionAndAnswerListing";
        String QUICK_MEETING_DETAILS_TYPE = "QuickMeetingDetails";
        String QUICK_MEETING_RESPONSE_DETAILS_TYPE = "QuickMeetingResponseDetails";
        String SETTING_DEVELOPER_TYPE = "SettingsDeveloper";
        String SPLASH_TYPE = "SplashDetails";
        String SPONSOR_TYPE = "SponsorDetails";
        String SPONSOR_SEARCH_TYPE = "SponsorSearch";
        String SPEAKER_TYPE = "SpeakerDetails";
        String SPEAKER_SEARCH_TYPE = "SpeakerSearch";
        String SURVEY_TYPE = "SurveyDetails";
        String SNAP_APP_HOME_TYPE = "SnapApp";
        String SNAP_SINGLE_EVENT_TYPE = "SnapSingleEvent";
        String SETTING_TYPE = "Settings";
        String SOCIAL_TYPE = "SocialDetails";
        String SPEAKOUT_POST_TYPE = "SpeakOutPost";
        String THUMBNAILS_TYPE = "ThumbnailsDetails";
        String TWITTER_POST_TYPE = "TwitterPostDetails";
        String TWITTER_HASH_TAGS_TYPE = "TwitterHashTagsDetails";
        String TWITTER_LOGIN_TYPE = "TwitterLogin";
        String TRACK_TYPE = "TracksDetails";
        String UNIVERSAL_SEARCH_TYPE = "UniversalSearch";
        String VENUE_TYPE = "VenueDetails";
        String VENUE_MAP_TYPE = "VenueMapDetails";
        String VIDEO_TYPE = "VideoDetails";
        String WEB_VIEW_TYPE = "WebView";
        String WELCOME_VIDEO_TYPE = "WelcomeVideo";
        String QUICK_MEETING_NEW = "QuickMeetingNew";
        String AVAILABLE_LANGUAGES = "AvailableLanguages";
        /**
         * Has the same value as APPLICATION_START, so code comparing against either name sees the
         * same string.
         */
        String START_TYPE = "ApplicationStart";
        String LUMI_WEB_VIEW_TYPE = "LumiWebView";
		String DATABASE_INFO_ACTIVITY = "DatabaseInfo";
        String DATABASE_INFO_DETAIL_ACTIVITY = "DatabaseInfoDetails";
    }

    /**
     * A single key name for passing an activity's screen type, one of the DetailsType values.
     */
    public interface ActivityKeys {
        String ACTIVITY_TYPE = "ActivityType";
    }

    /**
     * aSORT names a sort argument, and the two v-prefixed constants hold the values "First" and
     * "Last" defined beside it. Values are compared as exact strings, so their case matters.
     */
    public interface AttendeeKeys {
        String aSHOW_IMAGE = "ShowImage";
        String vSORT_BY_FIRSTNAME = "First";
        String vSORT_BY_LASTNAME = "Last";
        String aSORT = "SortBy";
    }

    /**
     * Names of event options; each string is used as a key and holds no option value itself.
     */
    public interface EventKeys {
        String ADD_NOTES = "AddNotes";
        String EXPORT_NOTES = "ExportNotes";
        String ADD_TO_MY_SCHEDULE = "AddToMySchedule";
        String PLUS_TIME_INTERVAL = "PlusTimeInterval";
    }

    public interface ExhibitorKeys {
        String SHOW_BOOTH_NUMBER = "ShowBoothNumber";
        String ARG_VENUE_HAS_INTERACTIVE_MAP = "HasInteractiveMap";
    }

    public interface GalleryKeys {
        String SHOW_DISCLAIMER = "showDisclaimer";
    }

    /**
     * Argument names shared across components rather than tied to one feature.
     */
    public interface GeneralKeys {
        String ASSET = "Asset";
        String LIST_WITH_HEADER = "ListWithHeaders";
        String SHOW_DIALOG = "ShowDialog";
        String TYPE_LISTING = "TypeListing";
    }

    /**
     * XML_MESSAGING_TYPE is lower camel case, unlike its neighbours. Because lookups match case
     * exactly, its spelling must be kept as it is.
     */
    public interface MessagingKeys {
        String TO_EMAIL_ADDRESS = "To";
        String XML_MESSAGING_TYPE = "messagingType";
        String EMAIL_SUBJECT = "Subject";
        String ALLOW_MULTIPLE_RECIPIENT = "AllowMultipleRecipient";
        String MESSAGE_COMPOSER = "MessageComposer";
    }

    /**
     * Names the argument that MyFavouritesFragment-backed components such as MyDocuments and
     * MyAttendee could use to tell apart what they list. The key alone is shown here, not its
     * values.
     */
    public interface MyFavouriteKeys {
        String MY_FAVOURITE_TYPE = "FavouriteType";
    }

    public interface SettingKeys {
        String SETTING_KEY = "SettingKey";
    }

    public interface SnapKeys {
        String LANGUAGES = "Languages";
    }

    /**
     * Each share field has a pair of keys: one plain, and one with a StringKey suffix. Both names
     * must stay distinct, since they differ only by that suffix.
     */
    public interface TellAFriendKeys {
        String SHARE_ADDRESS = "shareAddress";
        String SHARE_ADDRESS_STRING_KEY = "shareAddressStringKey";
        String SHARE_SUBJECT = "shareSubject";
        String SHARE_SUBJECT_STRING_KEY = "shareSubjectStringKey";
        String SHARE_BODY = "shareBody";
        String SHARE_BODY_STRING_KEY = "shareBodyStringKey";
    }

    /**
     * These constants are only the names of entries. The strings themselves carry no Twitter
     * values.
     */
    public interface TwitterKeys {
        String TWITTER_CON_KEY = "twitterConKey";
        String TWITTER_CON_SECRET = "twitterConSecret";
        String TWITTER_TWEET_TAGS = "twitterTweetTags";
        String TWITTER_HASHCODE = "twitterHashCode";
    }

    /**
     * WEB_URL, whose value is "url", is the bundle key that getComponentFragment checks when
     * deciding whether an unmatched component falls back to the WebView constant.
     */
    public interface WebKeys {
        String LAUNCH_IN_DEVICE_BROWSER = "LaunchDeviceBrowser";
        String LOAD_FROM_WEB = "LoadFromWeb";
        String SHOW_NAVIGATION = "ShowNavigation";
        String VALUE = "value";
        String WEB_URL = "url";
        String ZOOMING = "Zooming";
    }
	
	/**
	 * Three key names for a base URL and two paths, kept apart from WebKeys even though they also
	 * concern URLs.
	 */
	public interface Lumi {
        String LUMI_BASE_URL = "lumiBaseURL";
        String LUMI_LOGIN_PATH = "lumiLoginPath";
        String LUMI_POLL_PATH = "lumiPollPath";
    }

}
