/*
 * Bundles a task with its attachments, comments and the learner's evidence as one plain object.
 * The attachment and comment lists start empty and are handed out as is, so CommentsFragment adds
 * a posted comment straight into this object's list, and SubmitFragment replaces task and evidence
 * with those the platform returns after a save or submit.
 */
package com.obvotec.agylia.agylia.Data.Catalogue;

import com.obvotec.agylia.agylia.Data.Attachment;
import java.util.ArrayList;

/**
 * A task as the platform returns it.
 */
public class TaskItem {
    private Task task;
    private ArrayList<Attachment> attachments = new ArrayList<>();
    private ArrayList<TaskComment> comments = new ArrayList<>();
    /** What the learner has saved or submitted so far; null before the first save. */
    private TaskEvidence evidence;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public ArrayList<TaskComment> getComments() {
        return comments;
    }

    public TaskEvidence getEvidence() {
        return evidence;
    }

    public void setEvidence(TaskEvidence evidence) {
        this.evidence = evidence;
    }

    public static class Task {
        private String completionState;
        private String long_description;

        public String getCompletionState() {
            return completionState;
        }

        public String getLong_description() {
            return long_description;
        }
    }
}
