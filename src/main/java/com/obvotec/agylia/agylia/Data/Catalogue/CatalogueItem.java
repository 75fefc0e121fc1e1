package com.obvotec.agylia.agylia.Data.Catalogue;

import android.content.Context;
import android.content.SharedPreferences;
import com.obvotec.agylia.agylia.AgyliaApplication;
import com.obvotec.agylia.agylia.BaseActivity;
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback;
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope;
import com.obvotec.agylia.agylia.Data.User.UserProfile;
import com.obvotec.agylia.agylia.RealmDB;
import com.obvotec.agylia.agylia.services.ecomsService.EcomEndpoint;
import com.obvotec.agylia.agylia.util.DownloadState;
import com.google.gson.JsonObject;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A catalogue item. Realm stores it (keyed by primaryKey) and Gson reads it within UserCatalogue.
 */
public class CatalogueItem extends RealmObject {
    public static final String TYPE_LINK = "link";
    public static final String TYPE_TINCAN = "tincan";
    public static final String TYPE_SCORM = "scorm";
    public static final String ENROLMENT_ENROLLED = "Enrolled";
    public static final String ENROLMENT_NOT_ENROLLED = "NotEnrolled";
    public static final String ENROLMENT_PENDING_ADMIN = "PendingAdminApproval";
    public static final String ENROLMENT_PENDING_USER = "PendingUserApproval";
    public static final String ENROLMENT_MODE_NO_SELF_ENROLMENT = "RequiredWithoutSelfEnrolment";
    public static final String STATE_ATTEMPTED = "Attempted";
    public static final String STATE_COMPLETED = "Completed";

    /** Set from id before the item is stored. */
    @PrimaryKey
    private String primaryKey;
    private String id;
    private String name;
    private String description;
    private String type;
    private String friendlyType;
    private String displayType;
    private String targetingMode;
    private RealmList<Entire> entries = new RealmList<>();
    /** Search text built when the catalogue is saved. */
    private String xAll;
    /** The name of a DownloadState. */
    private String downloadState = "DEFAULT";
    private String completion;
    private String completionState;
    private String originalFilename = "";
    private String linkText = "";
    private String thumbnailUrl;
    private String launchPath;
    private String enrolmentMode;
    private String enrolmentStatus;
    private int contentVersion;
    /** Ids of the categories the item is in. */
    private RealmList<String> categories = new RealmList<>();
    private RealmList<Session> sessions = new RealmList<>();
    private String activityId;
    private Date createdDate;
    private Date modifiedDate;
    /** Set on screen while a curriculum prerequisite is still open. */
    @Ignore
    private boolean locked;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getTargetingMode() {
        return targetingMode;
    }

    public RealmList<Entire> getEntries() {
        return entries;
    }

    public String getXAll() {
        return xAll;
    }

    public void setXAll(String xAll) {
        this.xAll = xAll;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getCompletionState() {
        return completionState;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLaunchPath() {
        return launchPath;
    }

    public String getEnrolmentMode() {
        return enrolmentMode;
    }

    public void setEnrolmentMode(String enrolmentMode) {
        this.enrolmentMode = enrolmentMode;
    }

    public String getEnrolmentStatus() {
        return enrolmentStatus;
    }

    public void setEnrolmentStatus(String enrolmentStatus) {
        this.enrolmentStatus = enrolmentStatus;
    }

    public int getContentVersion() {
        return contentVersion;
    }

    public RealmList<String> getCategories() {
        return categories;
    }

    public RealmList<Session> getSessions() {
        return sessions;
    }

    public String getActivityId() {
        return activityId;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public boolean getLocked() {
        return locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The stored downloadState as a DownloadState; an item never downloaded is DEFAULT. */
    public DownloadState getParsedDownloadState() {
        return downloadState == null ? DownloadState.DEFAULT : DownloadState.valueOf(downloadState);
    }

    /** Each item downloads into its own folder under files/content/, the folder that ClearData removes. */
    public String getDownloadFolder(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/content/" + id + "/";
    }

    /** The downloaded file keeps its original name inside the item's folder. */
    public String getDownloadLocation(Context context) {
        return getDownloadFolder(context) + originalFilename;
    }

    public boolean isDownloaded(Context context) {
        return new File(getDownloadLocation(context)).exists();
    }

    /** The bytes the item's download takes on the device. */
    public long getSpaceUsed(Context context) {
        return size(new File(getDownloadFolder(context)));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long total = 0;
        for (File child : children) total += size(child);
        return total;
    }

    /** Where playback stopped last time, in seconds. */
    public int getPlayTime(Context context) {
        return playTimes(context).getInt(id, 0);
    }

    public void storePlayTime(Context context, int seconds) {
        playTimes(context).edit().putInt(id, seconds).apply();
    }

    private static SharedPreferences playTimes(Context context) {
        return context.getSharedPreferences("playTime", Context.MODE_PRIVATE);
    }

    /** Files and courses (and Vimeo links) can be kept offline once the learner is enrolled or needs no enrolment to download. */
    public boolean canDownload() {
        boolean content = "file".equals(type) || TYPE_TINCAN.equals(type) || TYPE_SCORM.equals(type)
                || (TYPE_LINK.equals(type) && linkText.contains("vimeo"));
        return content && (ENROLMENT_ENROLLED.equals(enrolmentStatus)
                || Arrays.asList("NotRequired", "RequiredWithNoApproval", ENROLMENT_MODE_NO_SELF_ENROLMENT).contains(enrolmentMode));
    }

    /** The item as a home row or tile entry, whose action opens it. */
    public HomeItemEntry ToHomeItemEntry() {
        HomeItemEntry entry = new HomeItemEntry();
        entry.setTitle(name == null ? "" : name);
        entry.setDetail(description == null ? "" : description);
        entry.setImage(thumbnailUrl);
        entry.setAction("ce://" + id);
        entry.setType(displayType);
        entry.setRef(id);
        Date created = createdDate != null ? createdDate : new Date(0);
        entry.setCreatedDate(created);
        entry.setModifiedDate(modifiedDate != null ? modifiedDate : created);
        return entry;
    }

    /**
     * The item to open in its place: the curriculum that holds it while its prerequisites there are still
     * open (an entry waits until one of its prerequisites is completed or passed, as the curriculum page
     * shows it), else the item itself.
     */
    public CatalogueItem itemToOpen(RealmDB realmDB) {
        for (Entire entry : realmDB.fetchAllEntries(id)) {
            CatalogueItem curriculum = entry.getParent() == null ? null : realmDB.getCatalogItemViaIdOrNull(entry.getParent());
            if (curriculum == null || entry.getPrerequisiteIDs().isEmpty()) continue;
            boolean open = true;
            for (String prerequisiteId : entry.getPrerequisiteIDs()) {
                CatalogueItem prerequisite = realmDB.getCatalogItemViaIdOrNull(prerequisiteId);
                if (prerequisite != null && (STATE_COMPLETED.equals(prerequisite.completionState) || prerequisite.isCompleted())) open = false;
            }
            if (open) return curriculum;
        }
        return this;
    }

    private boolean isCompleted() {
        return STATE_COMPLETED.equals(completion) || "Passed".equals(completion);
    }

    /**
     * Records that the learner opened the item: an "attempted" xAPI statement goes into the statement cache
     * (which moves the completion on), and the item counts as attempted in Realm. Later openings change nothing.
     */
    public void itemStart(AgyliaApplication app) {
        if (completion != null && !"NotAttempted".equals(completion)) return;
        if (activityId != null) app.getStatementCacheService().CacheStatement(statement(app, "attempted"));
        app.getRealmDB().getRealm().executeTransaction(realm -> {
            completion = STATE_ATTEMPTED;
            completionState = STATE_ATTEMPTED;
        });
    }

    /**
     * Records that the learner completed the item: a "completed" xAPI statement goes into the statement cache
     * unless the item was already complete (the cache marks it complete and calls back here), and Realm holds
     * it as completed.
     */
    public void itemComplete(AgyliaApplication app) {
        if (!isCompleted() && activityId != null) app.getStatementCacheService().CacheStatement(statement(app, "completed"));
        if (!isCompleted()) app.getRealmDB().saveItemComplete(this);
        if (!STATE_COMPLETED.equals(completionState)) {
            app.getRealmDB().getRealm().executeTransaction(realm -> completionState = STATE_COMPLETED);
        }
    }

    /** An xAPI statement that the signed-in learner did the verb (an ADL verb) to this item. */
    private String statement(AgyliaApplication app, String verb) {
        UserProfile profile = app.getUserProfileService().getUserProfileFromRealm();
        ApplicationScope scope = app.getApplicationScope();
        JsonObject account = new JsonObject();
        account.addProperty("homePage", "https://" + (scope == null ? "localhost" : scope.getHost()));
        account.addProperty("name", app.getUserProfileService().getUsername());
        JsonObject actor = new JsonObject();
        actor.addProperty("objectType", "Agent");
        if (profile != null && profile.getName() != null) actor.addProperty("name", profile.getName());
        actor.add("account", account);
        JsonObject display = new JsonObject();
        display.addProperty("en-US", verb);
        JsonObject verbObject = new JsonObject();
        verbObject.addProperty("id", "http://adlnet.gov/expapi/verbs/" + verb);
        verbObject.add("display", display);
        JsonObject itemName = new JsonObject();
        itemName.addProperty("en-US", name);
        JsonObject definition = new JsonObject();
        definition.add("name", itemName);
        JsonObject object = new JsonObject();
        object.addProperty("objectType", "Activity");
        object.addProperty("id", activityId);
        object.add("definition", definition);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject statement = new JsonObject();
        statement.add("actor", actor);
        statement.add("verb", verbObject);
        statement.add("object", object);
        statement.addProperty("timestamp", iso.format(new Date()));
        return statement.toString();
    }

    /**
     * The e-commerce check: with e-commerce on, the platform says whether the signed-in learner holds a
     * licence for the item. The callback gets the status text, then whether the item may be opened; anyone
     * else, or an answer that did not come, leaves it locked.
     */
    public void userHasAccess(BaseActivity activity, UiUpdateCallback callback) {
        AgyliaApplication app = activity.getAgyliaApplication();
        ApplicationScope scope = app.getApplicationScope();
        if (scope == null || !scope.getEcommerce()) {
            callback.updateAccessUi(true);
            return;
        }
        UserProfile profile = app.getUserProfileInfo();
        if (profile == null || profile.getRef() == null) {
            callback.updateAccessUi(false);
            return;
        }
        String status = completionState;
        new EcomEndpoint(app).hasAccess(id, profile.getRef(), new Callback<EcomEndpoint.Access>() {
            @Override
            public void onResponse(Call<EcomEndpoint.Access> call, Response<EcomEndpoint.Access> response) {
                EcomEndpoint.Access access = response.isSuccessful() ? response.body() : null;
                if (access == null) {
                    callback.returnStringValue(activity.translateString("Unable to check your licence"));
                } else if (!access.getHasAccess() || status == null) {
                    callback.returnStringValue(activity.translateString(access.getStatus()));
                } else {
                    callback.returnStringValue(status);
                }
                callback.updateAccessUi(access != null && access.getHasAccess());
            }

            @Override
            public void onFailure(Call<EcomEndpoint.Access> call, Throwable t) {
                callback.returnStringValue(activity.translateString("Unable to check your licence"));
                callback.updateAccessUi(false);
            }
        });
    }
}
