package com.obvotec.agylia.agylia.Data.Catalogue;

import android.content.Context;
import com.obvotec.agylia.agylia.util.DownloadState;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import java.io.File;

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
    private String downloadState;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    public void setFriendlyType(String friendlyType) {
        this.friendlyType = friendlyType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getTargetingMode() {
        return targetingMode;
    }

    public void setTargetingMode(String targetingMode) {
        this.targetingMode = targetingMode;
    }

    public RealmList<Entire> getEntries() {
        return entries;
    }

    public void setEntries(RealmList<Entire> entries) {
        this.entries = entries;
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

    public void setCompletionState(String completionState) {
        this.completionState = completionState;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLaunchPath() {
        return launchPath;
    }

    public void setLaunchPath(String launchPath) {
        this.launchPath = launchPath;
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

    public void setContentVersion(int contentVersion) {
        this.contentVersion = contentVersion;
    }

    public RealmList<String> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<String> categories) {
        this.categories = categories;
    }

    public RealmList<Session> getSessions() {
        return sessions;
    }

    public void setSessions(RealmList<Session> sessions) {
        this.sessions = sessions;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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
    public DownloadState getDownloadState_2() {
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
}
