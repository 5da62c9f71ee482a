/*
 * Data holder that InfoLoadCallback fills with Gson from the rebate info reply, matching JSON keys
 * to field names. The top level carries a code, a message and a data block. The data block holds
 * the daily and overall recharge totals, the activity start and end times and a list of tasks, and
 * each task holds its gift tiers. The nested task and gift types are also handed to
 * RebateTaskAdapter, ApplyClickListener and GiftClickListener.
 */
package com.fz.sdk.fanli;

import java.util.List;

public class FanLiRep {

    private int code;
    /**
     * Null when the reply has no data key; InfoLoadCallback then shows the no-data view.
     */
    private DataDTO data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataDTO {

        /**
         * Boxed, so it stays null when the key is missing. InfoLoadCallback compares it with gift
         * conditions and shows its truncated int value as the daily spent amount.
         */
        private Double dayTotalAmount;
        /**
         * Read as epoch milliseconds, since InfoLoadCallback compares it with
         * System.currentTimeMillis(). The value 0, the default when the key is absent, means no
         * countdown is started.
         */
        private long endTime;
        private List<RebateTaskDtoListDTO> rebateTaskVos;
        private long startTime;
        /**
         * Overall spent amount, used like dayTotalAmount but for tasks of type 2.
         */
        private Double totalAmount;

        public Double getDayTotalAmount() {
            return dayTotalAmount;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<RebateTaskDtoListDTO> getRebateTaskVos() {
            return rebateTaskVos;
        }

        public long getStartTime() {
            return startTime;
        }

        public Double getTotalAmount() {
            return totalAmount;
        }

        public void setDayTotalAmount(Double dayTotalAmount) {
            this.dayTotalAmount = dayTotalAmount;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setRebateTaskVos(List<RebateTaskDtoListDTO> rebateTaskVos) {
            this.rebateTaskVos = rebateTaskVos;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTotalAmount(Double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public static class RebateTaskDtoListDTO {

            private int gameId;
            private List<RebateGiftDtoListDTO> rebateGifts;
            /**
             * Selects the rule text: for a daily task, 1 picks one wording and any other value the
             * other; for a cumulative task, 3 does the same.
             */
            private int rewardType;
            /**
             * Sent back as taskId when applying for one of this task's gifts.
             */
            private int taskId;
            private String taskStartTime;
            private String taskStopTime;
            /**
             * 1 fills the daily panel and 2 the cumulative panel. A task with gifts and any other
             * value is not shown; a task without gifts and any value but 1 writes the cumulative
             * text.
             */
            private int taskType;

            public int getGameId() {
                return gameId;
            }

            public List<RebateGiftDtoListDTO> getRebateGifts() {
                return rebateGifts;
            }

            public int getRewardType() {
                return rewardType;
            }

            public int getTaskId() {
                return taskId;
            }

            public String getTaskStartTime() {
                return taskStartTime;
            }

            public String getTaskStopTime() {
                return taskStopTime;
            }

            public int getTaskType() {
                return taskType;
            }

            public void setGameId(int gameId) {
                this.gameId = gameId;
            }

            public void setRebateGifts(List<RebateGiftDtoListDTO> rebateGifts) {
                this.rebateGifts = rebateGifts;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public void setTaskStartTime(String taskStartTime) {
                this.taskStartTime = taskStartTime;
            }

            public void setTaskStopTime(String taskStopTime) {
                this.taskStopTime = taskStopTime;
            }

            public void setTaskType(int taskType) {
                this.taskType = taskType;
            }

            public static class RebateGiftDtoListDTO {

                /**
                 * Spent-amount threshold for the tier; InfoLoadCallback treats the smallest
                 * condition above the current total as the next tier.
                 */
                private int condition;
                private String content;
                /**
                 * Sent as giftId in the application.
                 */
                private int giftId;
                private int state;

                public int getCondition() {
                    return condition;
                }

                public String getContent() {
                    return content;
                }

                public int getGiftId() {
                    return giftId;
                }

                public int getState() {
                    return state;
                }

                public void setCondition(int condition) {
                    this.condition = condition;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setGiftId(int giftId) {
                    this.giftId = giftId;
                }

                public void setState(int state) {
                    this.state = state;
                }
            }
        }
    }
}
