/*
 * Holds enums naming a task's states, its save, submit and cancel transitions, and its modes.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

class TaskFlowState {
       enum class state {unsupported,
              notAttempted, attempted, complete, pendingApproval, rejected}
       enum class Transition {save, submit, cancel}
       enum class Mode {manual,
              approvalRequired}
}
