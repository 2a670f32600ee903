/*
 * Mutable record of a user's account: balance, unpaid, frozen and withdrawn amounts, overdraft
 * limit, lock and error-attempt data, and today and all-time recycling totals. Every field is a
 * nullable string, so any arithmetic needs the caller to parse it first.
 */
package com.telmeren.xzxproject.bean

class MyMoneyResponseBean {


    /**
     * "accountId": "1",
     *
     *         "accountName": "aa",
     *
     *         "payPassword": "fff",
     *
     *         "userId": "1",
     *
     *         "money": "1",
     *
     *         "notPay": "1",
     *
     *         "freezeMoney": "1",
     *
     *         "withdrawMoney": "dd",
     *
     *         "overdraftLimit": "dddd",
     *
     *         "lockTime": "aaaa",
     *
     *         "errorTimes": "ddd",
     *
     *         "lastErrorTime": "ddd",
     *
     *         "recycleCompleteOrderCount": "11111111111",
     *
     *         "weightToday": "110",
     *
     *         "weightAll": "11111110",
     *
     *         "moneyToday": "22222222",
     *
     *         "moneyAll": "1111111"
     */
    var accountId: String? = null
    var accountName: String? = null
    var payPassword: String? = null
    var userId: String? = null
    var money: String? = null
    var notPay: String? = null
    var freezeMoney: String? = null
    var withdrawMoney: String? = null
    var overdraftLimit: String? = null
    /**
     * Lock time, error count and last error time are left as raw strings; no parsing happens here.
     */
    var lockTime: String? = null
    var errorTimes: String? = null
    var lastErrorTime: String? = null
    var recycleCompleteOrderCount: String? = null
    /**
     * Today and all-time figures are separate fields; this class does not derive one from the
     * other.
     */
    var weightToday: String? = null
    var weightAll: String? = null
    var moneyToday: String? = null
    var moneyAll: String? = null
}
