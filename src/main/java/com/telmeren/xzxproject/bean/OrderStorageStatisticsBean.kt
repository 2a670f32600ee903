package com.telmeren.xzxproject.bean

/**
 * 订单信息
 */
class OrderStorageStatisticsBean {
    /**
     * Either section may be null when absent; check before reading.
     */
    var statisticsStorageDto: StatisticsStorageDtoBean? = null//入库 数据
    var rkStatisticsRecyleDto: RkStatisticsRecyleDtoBean? = null//回收 数据
}
