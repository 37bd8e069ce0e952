/*
 * Maps each chat-job priority level onto a JobPriority value, which getJobPriority exposes to this
 * package.
 */
package com.path.jobs.messaging;

import com.path.base.jobs.JobPriority;

public enum BaseChatJob$Priority {
        /**
         * Names don't line up one to one: MID_LOW maps to JobPriority.LOW and LOW maps to
         * DATA_REFRESH_HIGH.
         */
        URGENT(JobPriority.URGENT), HIGH(JobPriority.HIGH), MID_HIGH(JobPriority.MEDIUM_HIGH),
        MID(JobPriority.MEDIUM), MID_LOW(JobPriority.LOW), LOW(JobPriority.DATA_REFRESH_HIGH);

        private JobPriority jobPriority;

        private BaseChatJob$Priority(JobPriority jobPriority) {
            this.jobPriority = jobPriority;
        }

        final JobPriority getJobPriority() {
            return jobPriority;
        }
    }
