package com.obvotec.agylia.agylia

private const val TAG = "LearnerPortalActivity"
