/*
 * Converts JSON text to the app's bean types and back, using one shared Gson instance. Callers
 * reach the converters through the eagerly created singleton returned by getInstance(), while the
 * static getObject and toString helpers can be called directly. Each converter builds an anonymous
 * TypeToken for its target type and passes it to getObject(String, Type). The target is most often
 * ResultBean parameterized with a bean, or with an ArrayList of beans. Any exception during
 * parsing is printed and swallowed, so a converter returns either the parsed object or null, and
 * callers must check for null before use.
 */
package com.telmeren.xzxproject.data.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmeren.xzxproject.bean.AccountBindBean;
import com.telmeren.xzxproject.bean.AccountBindListBean;
import com.telmeren.xzxproject.bean.ApkVersionResponseBean;
import com.telmeren.xzxproject.bean.AuthMenuBean;
import com.telmeren.xzxproject.bean.AuthMenuListBean;
import com.telmeren.xzxproject.bean.ConfigGroupBean;
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean;
import com.telmeren.xzxproject.bean.CountResponseBean;
import com.telmeren.xzxproject.bean.InfoListBean;
import com.telmeren.xzxproject.bean.LoginOpenIdResponseBean;
import com.telmeren.xzxproject.bean.LoginResponsBean;
import com.telmeren.xzxproject.bean.MyMoneyResponseBean;
import com.telmeren.xzxproject.bean.OrderComplaintListBean;
import com.telmeren.xzxproject.bean.OrderCompleteDetailBean;
import com.telmeren.xzxproject.bean.OrderCompleteListBean;
import com.telmeren.xzxproject.bean.OrderCustomerListBean;
import com.telmeren.xzxproject.bean.OrderFenceUserBean;
import com.telmeren.xzxproject.bean.OrderFindByTimeBean;
import com.telmeren.xzxproject.bean.OrderListBean;
import com.telmeren.xzxproject.bean.OrderPartnerBean;
import com.telmeren.xzxproject.bean.OrderRecycleBean;
import com.telmeren.xzxproject.bean.OrderStorageListBean;
import com.telmeren.xzxproject.bean.OrderStorageRkListBean;
import com.telmeren.xzxproject.bean.OrderStorageStatisticsBean;
import com.telmeren.xzxproject.bean.OtherUserListBean;
import com.telmeren.xzxproject.bean.OtherUserResponseBean;
import com.telmeren.xzxproject.bean.PackageFindBean;
import com.telmeren.xzxproject.bean.PackageManagerListBean;
import com.telmeren.xzxproject.bean.PasswordResponseBean;
import com.telmeren.xzxproject.bean.PayAddResponseBean;
import com.telmeren.xzxproject.bean.PayFeeBean;
import com.telmeren.xzxproject.bean.PayMoneyListBean;
import com.telmeren.xzxproject.bean.PayOfflineListBean;
import com.telmeren.xzxproject.bean.PaySelectAreaListBean;
import com.telmeren.xzxproject.bean.PaySelectDetailListBean;
import com.telmeren.xzxproject.bean.PaySelectHistoryListBean;
import com.telmeren.xzxproject.bean.PlatformReportBean;
import com.telmeren.xzxproject.bean.PlatformReportDetailBean;
import com.telmeren.xzxproject.bean.PlatformReportPartnerBean;
import com.telmeren.xzxproject.bean.PrePayResponseBean;
import com.telmeren.xzxproject.bean.QueryMoneyResponseBean;
import com.telmeren.xzxproject.bean.QueryOrderResponseBean;
import com.telmeren.xzxproject.bean.ReportStaticDetailResponseBean;
import com.telmeren.xzxproject.bean.ReportStaticResponseBean;
import com.telmeren.xzxproject.bean.ReserveTimeResponseBean;
import com.telmeren.xzxproject.bean.ResultBean;
import com.telmeren.xzxproject.bean.RkWalletBean;
import com.telmeren.xzxproject.bean.RuleFindResponseBean;
import com.telmeren.xzxproject.bean.RuleFindWeightResponseBean;
import com.telmeren.xzxproject.bean.ScanPushSonBean;
import com.telmeren.xzxproject.bean.ServiceCommentListBean;
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean;
import com.telmeren.xzxproject.bean.StoreUserResponseBean;
import com.telmeren.xzxproject.bean.SysMessageListBean;
import com.telmeren.xzxproject.bean.SysStoreListBean;
import com.telmeren.xzxproject.bean.TargetInfoBean;
import com.telmeren.xzxproject.bean.TargetInfoListBean;
import com.telmeren.xzxproject.bean.TraceInfoListBean;
import com.telmeren.xzxproject.bean.TracePushBean;
import com.telmeren.xzxproject.bean.TraceUploadRequestBean;
import com.telmeren.xzxproject.bean.UploadResBean;
import com.telmeren.xzxproject.bean.UserAddressLevelBean;
import com.telmeren.xzxproject.bean.UserDeviceBean;
import com.telmeren.xzxproject.bean.UserRoleListBean;
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean;
import com.telmeren.xzxproject.bean.UserStorageListBean;
import com.telmeren.xzxproject.bean.UserTargetStaticResponseBean;
import com.telmeren.xzxproject.bean.UserVehicleListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps no per-instance state: the instance methods read only the static gson field, so the
 * singleton and the static helpers share one parser.
 */
public class JsonUtils {

    /**
     * Created during class initialization, so getInstance() never returns null and needs no
     * locking.
     */
    private static JsonUtils mInstance = new JsonUtils();
    /**
     * Every conversion in the class reads this field at call time, so assigning another Gson here
     * changes how all converters and toString behave. A default Gson matches JSON member names to
     * field names exactly and skips static and transient fields. Gson instances are documented as
     * safe to share across threads.
     */
    public static Gson gson = new Gson();


    /**
     * Returns the one eagerly built instance; the converters are instance methods, so callers
     * reach them through this call.
     */
    public static JsonUtils getInstance() {
        return mInstance;
    }

    /**
     * Private, so the only instance is the one held in mInstance.
     */
    private JsonUtils() {

    }

    /**
     * Hands instance callers the same static Gson the converters use, so settings seen here match
     * theirs.
     */
    public Gson getGson() {
        return gson;
    }


    /**
     * Declares a checked Exception, although Gson's parse errors are unchecked; the converters
     * below use the Type overload instead. A plain Class cannot express type arguments, so a
     * ResultBean read this way has no binding for its type parameter.
     */
    public static <T> T getObject(String json, Class<T> clazz) throws Exception {
        return gson.fromJson(json, clazz);
    }


    /**
     * Core of every converter: Gson returns null for null input and throws an unchecked
     * JsonSyntaxException when the text is malformed or its shape does not match the type. The
     * Type carries full generic information, so ArrayList elements are built as the named bean
     * rather than as Gson's default maps.
     */
    public static <T> T getObject(String json, Type type) {
        return gson.fromJson(json, type);
    }


    /**
     * Serializes with the shared Gson; a null argument yields the four-character text null, not a
     * null reference. Null-valued bean fields are left out of the output, because a default Gson
     * does not serialize nulls.
     */
    public static String toString(Object object) {
        return gson.toJson(object);
    }

    /**
     * Parses a ResultBean whose type parameter is LoginResponsBean. Compare jsonToLoginResponsBean
     * further down, which expects the login bean at the top level with no ResultBean around it.
     */
    public ResultBean<LoginResponsBean> jsonToResponseLoginBean(String json) {
        // Starts as null so that both failure paths, null input and a caught exception, hand null
        // back to the caller.
        ResultBean<LoginResponsBean> responseBean = null;
        try {
            try {
                // The trailing braces create an anonymous subclass. TypeToken reads the full type
                // ResultBean<LoginResponsBean> from that subclass's generic superclass, which a
                // class literal cannot carry because of erasure.
                responseBean = getObject(json, new TypeToken<ResultBean<LoginResponsBean>>() {
                }.getType());
            } catch (Exception e) {
                // Reached for any parse failure; the stack trace goes to standard error, and the
                // caller sees only the null left in responseBean.
                e.printStackTrace();
            }
        } finally {

        }
        // The outer try has an empty finally, so control arrives here with whatever the inner
        // block assigned.
        return responseBean;
    }

    /**
     * JSON members missing from the text leave the matching OrderListBean fields at their Java
     * defaults (null, 0, false) rather than causing a failure. A non-null return therefore does
     * not mean every field was present.
     */
    public ResultBean<OrderListBean> jsonToOrderListBean(String json) {
        ResultBean<OrderListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OrderListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * JSON members with no matching field in CountResponseBean or ResultBean are skipped, so extra
     * members added by the server do not turn the result into null.
     */
    public ResultBean<CountResponseBean> jsonToCountResponseBean(String json) {
        ResultBean<CountResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<CountResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Because the element type is part of the token, each array element becomes an InfoListBean.
     * The same element type is read from a bare array, without the ResultBean wrapper, by
     * jsonToLocalInfoListBean.
     */
    public ResultBean<ArrayList<InfoListBean>> jsonToInfoListBean(String json) {
        ResultBean<ArrayList<InfoListBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<InfoListBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * The type parameter is String, so Gson's string adapter fills that member. A JSON number such
     * as 12 becomes the text "12" and a boolean true becomes "true". An object or array in that
     * position throws, and the method returns null.
     */
    public ResultBean<String> jsonToString(String json) {
        ResultBean<String> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Uses the raw ResultBean, so Gson has no binding for its type parameter, and any member
     * declared with that parameter gets Gson's default mapping. For example, a JSON number 5
     * becomes the Double 5.0 and an object becomes a map. Casting that member to a bean type later
     * fails where it is used, not here.
     */
    public ResultBean jsonToBaseString(String json) {
        ResultBean responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * An empty JSON array gives an ArrayList of size 0, while a JSON null in that position gives a
     * null list. Callers therefore see two different results for "no entries".
     */
    public ResultBean<ArrayList<MyMoneyResponseBean>> jsonToMyMoneyResponseBean(String json) {
        ResultBean<ArrayList<MyMoneyResponseBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<MyMoneyResponseBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Nested objects and arrays inside AuthMenuBean are built recursively from the declared types
     * of its fields. One call yields the whole object tree, or null if any nested value has the
     * wrong shape.
     */
    public ResultBean<AuthMenuBean> jsonToAuthMenuBean(String json) {
        ResultBean<AuthMenuBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<AuthMenuBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Gson caches the adapter it builds for each type, so the new TypeToken made on every call
     * costs reflection only on the first conversion of ResultBean<PlatformReportDetailBean>.
     */
    public ResultBean<PlatformReportDetailBean> jsonToPlatformReportDetailBean(String json) {
        ResultBean<PlatformReportDetailBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PlatformReportDetailBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * On failure, the printed stack trace is the only record of the cause; the caller receives
     * nothing but the null result.
     */
    public ResultBean<PasswordResponseBean> jsonToPasswordResponseBean(String json) {
        ResultBean<PasswordResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PasswordResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * A JSON null element inside the array becomes a null entry in the ArrayList instead of being
     * dropped, so loops over the list must handle null items.
     */
    public ResultBean<ArrayList<QueryOrderResponseBean>> jsonToQueryOrderResponseBean(String json) {
        ResultBean<ArrayList<QueryOrderResponseBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<QueryOrderResponseBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Gson rejects text with anything after the first complete JSON value, such as two objects
     * back to back, because the input was not fully consumed. The method then returns null rather
     * than the first object.
     */
    public ResultBean<QueryMoneyResponseBean> jsonToQueryMoneyResponseBean(String json) {
        ResultBean<QueryMoneyResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<QueryMoneyResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Builds a ResultBean whose type parameter is SysMessageListBean; the bean type in the token,
     * not the method name, decides which fields are filled.
     */
    public ResultBean<SysMessageListBean> jsonToMyMessageResponseBean(String json) {
        ResultBean<SysMessageListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<SysMessageListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * If a numeric field of OrderCompleteListBean receives a quoted number such as "12", Gson's
     * number adapters still parse it to 12. A quoted non-number throws instead, and the method
     * returns null.
     */
    public ResultBean<OrderCompleteListBean> jsonToOrderCompleteListBean(String json) {
        ResultBean<OrderCompleteListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OrderCompleteListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * A document that is just the JSON literal null parses without an exception and returns null,
     * so it cannot be told apart from a parse failure.
     */
    public ResultBean<PrePayResponseBean> jsonToPrePayResponseBean(String json) {
        ResultBean<PrePayResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PrePayResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * If a JSON object repeats a member name, each occurrence is read in order, and the field
     * keeps the last value written.
     */
    public ResultBean<OrderCompleteDetailBean> jsonToOrderCompleteDetailBean(String json) {
        ResultBean<OrderCompleteDetailBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OrderCompleteDetailBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * A single element with the wrong shape, such as a string where an OrderRecycleBean object is
     * expected, fails the whole parse; no partial list is returned.
     */
    public ResultBean<ArrayList<OrderRecycleBean>> jsonToOrderRecycleBean(String json) {
        ResultBean<ArrayList<OrderRecycleBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<OrderRecycleBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Expects an object in the type-parameter position, while jsonToTargetInfoListBeans below
     * expects an array there. Passing text meant for one to the other fails the shape check and
     * yields null.
     */
    public ResultBean<TargetInfoListBean> jsonToTargetInfoListBean(String json) {
        ResultBean<TargetInfoListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<TargetInfoListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Gson creates the ArrayList itself because the declared type is that concrete class, then
     * fills it with TargetInfoBean elements in array order.
     */
    public ResultBean<ArrayList<TargetInfoBean>> jsonToTargetInfoListBeans(String json) {
        ResultBean<ArrayList<TargetInfoBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<TargetInfoBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Member names are matched case-sensitively to field names unless a field carries a Gson name
     * annotation. A member that differs only in case is skipped, and the field keeps its default.
     */
    public ResultBean<UserTargetStaticResponseBean> jsonToUserTargetStaticResponseBean(String json) {
        ResultBean<UserTargetStaticResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<UserTargetStaticResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Gson runs a no-argument constructor of OrderStorageListBean if one exists, so defaults set
     * there survive absent members. Without one, the instance is allocated without running field
     * initializers.
     */
    public ResultBean<OrderStorageListBean> jsonToOrderStorageListBean(String json) {
        ResultBean<OrderStorageListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OrderStorageListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Each element is an AuthMenuListBean; compare jsonToAuthMenuBean, which expects a single
     * AuthMenuBean object instead of an array.
     */
    public ResultBean<ArrayList<AuthMenuListBean>> jsonToAuthMenuListBean(String json) {
        ResultBean<ArrayList<AuthMenuListBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<AuthMenuListBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * If a field of OrderStorageStatisticsBean is an int and the JSON value is outside its range,
     * such as 3000000000, Gson throws and the method returns null.
     */
    public ResultBean<OrderStorageStatisticsBean> jsonToOrderStorageStatisticsBean(String json) {
        ResultBean<OrderStorageStatisticsBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OrderStorageStatisticsBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Only JSON shape and field types are checked; values are not range-checked beyond what those
     * types require, so they pass through as sent.
     */
    public ResultBean<StorageRkDetailResponseBean> jsonToStorageRkDetailResponseBean(String json) {
        ResultBean<StorageRkDetailResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<StorageRkDetailResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Each call builds a fresh ArrayList of ConfigInfoRequestBean that belongs to the caller, so
     * modifying it does not affect later conversions.
     */
    public ResultBean<ArrayList<ConfigInfoRequestBean>> jsonToConfigInfoRequestBean(String json) {
        ResultBean<ArrayList<ConfigInfoRequestBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<ConfigInfoRequestBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * If PlatformReportBean has a boolean field, Gson's boolean adapter also accepts the quoted
     * text "true" for it. Any element that fails conversion makes the whole result null.
     */
    public ResultBean<ArrayList<PlatformReportBean>> jsonToPlatformReportBean(String json) {
        ResultBean<ArrayList<PlatformReportBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<PlatformReportBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Differs from jsonToPlatformReportBean only in element type. If the two are fed each other's
     * text, parsing can still succeed, with unmatched members skipped, so the wrong choice yields
     * mostly default beans rather than null.
     */
    public ResultBean<ArrayList<PlatformReportPartnerBean>> jsonToPlatformReportPartnerBean(String json) {
        ResultBean<ArrayList<PlatformReportPartnerBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<PlatformReportPartnerBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Reads a bare JSON array with no ResultBean around it. For example, [{},{}] gives an
     * ArrayList of two InfoListBean instances with default fields, while {} throws because an
     * array was expected, so the method returns null.
     */
    public ArrayList<InfoListBean> jsonToLocalInfoListBean(String json) {
        ArrayList<InfoListBean> listBean = null;
        try {
            try {
                listBean = getObject(json, new TypeToken<ArrayList<InfoListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return listBean;
    }

    /**
     * Transient fields of ApkVersionResponseBean, if any, are never filled from the JSON.
     */
    public ResultBean<ApkVersionResponseBean> jsonToApkVersionResponseBean(String json) {
        ResultBean<ApkVersionResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ApkVersionResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * The token names a non-generic class, so it is equivalent to ScanPushSonBean.class; using the
     * Type overload avoids the checked exception declared by the Class overload.
     */
    public ScanPushSonBean jsonToScanPushSonBean(String json) {
        ScanPushSonBean scanPushSonBean = null;
        try {
            try {
                scanPushSonBean = getObject(json, new TypeToken<ScanPushSonBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return scanPushSonBean;
    }

    /**
     * Parses a bare TracePushBean with no ResultBean wrapper, so the top-level object's members
     * map straight onto the bean's fields.
     */
    public TracePushBean jsonToTracePushBean(String json) {
        TracePushBean tracePushBean = null;
        try {
            try {
                tracePushBean = getObject(json, new TypeToken<TracePushBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return tracePushBean;
    }

    /**
     * Safe to call from any thread in the sense that it touches only the shared Gson and its own
     * locals.
     */
    public ResultBean<OrderCustomerListBean> jsonToOrderCustomerListBean(String json) {
        ResultBean<OrderCustomerListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OrderCustomerListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Builds a new result on each call, so two calls with the same text return separate objects
     * with the same field values.
     */
    public ResultBean<ReserveTimeResponseBean> jsonToReserveTimeResponseBean(String json) {
        ResultBean<ReserveTimeResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ReserveTimeResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Expects an array of AccountBindListBean; jsonToAccountBindBean near the end reads a single
     * AccountBindBean object instead.
     */
    public ResultBean<ArrayList<AccountBindListBean>> jsonToAccountBindListBean(String json) {
        ResultBean<ArrayList<AccountBindListBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<AccountBindListBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * An element that is itself a JSON array cannot become a UserDeviceBean, so the parse fails
     * and null is returned.
     */
    public ResultBean<ArrayList<UserDeviceBean>> jsonToUserDeviceBean(String json) {
        ResultBean<ArrayList<UserDeviceBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<UserDeviceBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Static fields of RkWalletBean, if any, are ignored by Gson and keep their class-level
     * values.
     */
    public ResultBean<RkWalletBean> jsonToRkWalletBean(String json) {
        ResultBean<RkWalletBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<RkWalletBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * A JSON null in the type-parameter position leaves that member null inside a non-null
     * ResultBean, so callers need to check both levels.
     */
    public ResultBean<OrderStorageRkListBean> jsonToOrderStorageRkListBean(String json) {
        ResultBean<OrderStorageRkListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OrderStorageRkListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * The input string is only read; it is neither kept nor changed, so the caller may reuse it
     * after the call.
     */
    public ResultBean<LoginOpenIdResponseBean> jsonToLoginOpenIdResponseBean(String json) {
        ResultBean<LoginOpenIdResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<LoginOpenIdResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * A non-null result only means the text parsed; any status carried inside ResultBean still has
     * to be checked by the caller.
     */
    public ResultBean<PayAddResponseBean> jsonToPayAddResponseBean(String json) {
        ResultBean<PayAddResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PayAddResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * The top-level text must be an object to become a ResultBean; a top-level JSON array fails
     * the parse and returns null.
     */
    public ResultBean<ServiceCommentListBean> jsonToServiceCommentListBean(String json) {
        ResultBean<ServiceCommentListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ServiceCommentListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Same wrapper as jsonToRuleFindWeightResponseBean below, but holds a RuleFindResponseBean;
     * the two are chosen by the shape the caller expects.
     */
    public ResultBean<RuleFindResponseBean> jsonToRuleFindResponseBean(String json) {
        ResultBean<RuleFindResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<RuleFindResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Reads a single ReportStaticResponseBean, while jsonToReportStaticDetailResponseBean right
     * after reads an array of detail beans.
     */
    public ResultBean<ReportStaticResponseBean> jsonToReportStaticResponseBean(String json) {
        ResultBean<ReportStaticResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ReportStaticResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Elements keep the order of the JSON array, so index i in the list is element i of the array.
     */
    public ResultBean<ArrayList<ReportStaticDetailResponseBean>> jsonToReportStaticDetailResponseBean(String json) {
        ResultBean<ArrayList<ReportStaticDetailResponseBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<ReportStaticDetailResponseBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Reads one SysStoreListBean object; jsonToStoreUserResponseBean below expects an array of
     * StoreUserResponseBean in the same position.
     */
    public ResultBean<SysStoreListBean> jsonToSysStoreListBean(String json) {
        ResultBean<SysStoreListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<SysStoreListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    public ResultBean<ArrayList<StoreUserResponseBean>> jsonToStoreUserResponseBean(String json) {
        ResultBean<ArrayList<StoreUserResponseBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<StoreUserResponseBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * If an int field of UserVehicleListBean receives a fractional value such as 1.5, Gson throws
     * rather than truncating, and the method returns null.
     */
    public ResultBean<UserVehicleListBean> jsonToUserVehicleListBean(String json) {
        ResultBean<UserVehicleListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<UserVehicleListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * A floating-point field of UserStorageListBean, if present, accepts an integer literal such
     * as 3 and stores 3.0.
     */
    public ResultBean<UserStorageListBean> jsonToUserStorageListBean(String json) {
        ResultBean<UserStorageListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<UserStorageListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * ResultBean<PayMoneyListBean>; a JSON string in the type-parameter position cannot become
     * this bean, so the result is null.
     */
    public ResultBean<PayMoneyListBean> jsonToPayMoneyListBean(String json) {
        ResultBean<PayMoneyListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PayMoneyListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * This method and the next two share the same pattern and differ only in the bean held by
     * ResultBean: PaySelectAreaListBean, PaySelectDetailListBean and PaySelectHistoryListBean.
     */
    public ResultBean<PaySelectAreaListBean> jsonToPaySelectAreaListBean(String json) {
        ResultBean<PaySelectAreaListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PaySelectAreaListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    public ResultBean<PaySelectDetailListBean> jsonToPaySelectDetailListBean(String json) {
        ResultBean<PaySelectDetailListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PaySelectDetailListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    public ResultBean<PaySelectHistoryListBean> jsonToPaySelectHistoryListBean(String json) {
        ResultBean<PaySelectHistoryListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PaySelectHistoryListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Expects an array of OtherUserResponseBean; jsonToOtherUserListBean further down reads a
     * single OtherUserListBean object instead.
     */
    public ResultBean<ArrayList<OtherUserResponseBean>> jsonToOtherUserResponseBean(String json) {
        ResultBean<ArrayList<OtherUserResponseBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<OtherUserResponseBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Nested arrays inside each UserAddressLevelBean are built from their declared field types, so
     * a multi-level structure comes back whole or not at all.
     */
    public ResultBean<ArrayList<UserAddressLevelBean>> jsonToUserAddressLevelBean(String json) {
        ResultBean<ArrayList<UserAddressLevelBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<UserAddressLevelBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * An array of plain numbers or strings fails here, because each element must be an object that
     * maps onto OrderFenceUserBean.
     */
    public ResultBean<ArrayList<OrderFenceUserBean>> jsonToOrderFenceUserBean(String json) {
        ResultBean<ArrayList<OrderFenceUserBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<OrderFenceUserBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Reads an array of UserRoleSelectTypeBean; jsonToUserRoleListBean below reads a single
     * UserRoleListBean object.
     */
    public ResultBean<ArrayList<UserRoleSelectTypeBean>> jsonToUserRoleSelectTypeBean(String json) {
        ResultBean<ArrayList<UserRoleSelectTypeBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<UserRoleSelectTypeBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    public ResultBean<OtherUserListBean> jsonToOtherUserListBean(String json) {
        ResultBean<OtherUserListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OtherUserListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    public ResultBean<UserRoleListBean> jsonToUserRoleListBean(String json) {
        ResultBean<UserRoleListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<UserRoleListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * ResultBean<OrderComplaintListBean>; unmatched members are skipped, so a non-null result may
     * still hold mostly default fields.
     */
    public ResultBean<OrderComplaintListBean> jsonToOrderComplaintListBean(String json) {
        ResultBean<OrderComplaintListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<OrderComplaintListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * ResultBean<TraceInfoListBean>; any failure anywhere in the nested data makes the whole
     * result null.
     */
    public ResultBean<TraceInfoListBean> jsonToTraceInfoListBean(String json) {
        ResultBean<TraceInfoListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<TraceInfoListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Reads LoginResponsBean at the top level. If given text shaped for jsonToResponseLoginBean,
     * only members whose names match the bean's fields are filled, so the wrong choice gives a
     * mostly default bean rather than null.
     */
    public LoginResponsBean jsonToLoginResponsBean(String json) {
        LoginResponsBean responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<LoginResponsBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * ResultBean holding an ArrayList of OrderFindByTimeBean; an empty array gives an empty list,
     * and JSON null gives a null list.
     */
    public ResultBean<ArrayList<OrderFindByTimeBean>> jsonToOrderFindByTimeBean(String json) {
        ResultBean<ArrayList<OrderFindByTimeBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<OrderFindByTimeBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Every element must convert to OrderPartnerBean; one bad element nulls the entire result.
     */
    public ResultBean<ArrayList<OrderPartnerBean>> jsonToOrderPartnerBean(String json) {
        ResultBean<ArrayList<OrderPartnerBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<OrderPartnerBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * Holds a RuleFindWeightResponseBean; compare jsonToRuleFindResponseBean, which uses the same
     * wrapper with a different bean.
     */
    public ResultBean<RuleFindWeightResponseBean> jsonToRuleFindWeightResponseBean(String json) {
        ResultBean<RuleFindWeightResponseBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<RuleFindWeightResponseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Single-object counterpart of jsonToAccountBindListBean; JSON with an array in this position
     * fails and returns null.
     */
    public ResultBean<AccountBindBean> jsonToAccountBindBean(String json) {
        ResultBean<AccountBindBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<AccountBindBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * ResultBean<PayFeeBean>; members missing from the text leave the bean's fields at their
     * defaults.
     */
    public ResultBean<PayFeeBean> jsonToPayFeeBean(String json) {
        ResultBean<PayFeeBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PayFeeBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Reads a PackageManagerListBean, while jsonToPackageFindBean right after reads a
     * PackageFindBean in the same wrapper position.
     */
    public ResultBean<PackageManagerListBean> jsonToPackageManagerListBean(String json) {
        ResultBean<PackageManagerListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PackageManagerListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    public ResultBean<PackageFindBean> jsonToPackageFindBean(String json) {
        ResultBean<PackageFindBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PackageFindBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Reads a bare array of TraceUploadRequestBean with no ResultBean. Text produced by toString
     * from an ArrayList of these beans has exactly this shape.
     */
    public ArrayList<TraceUploadRequestBean> jsonToTraceUploadRequestBeans(String json) {
        ArrayList<TraceUploadRequestBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ArrayList<TraceUploadRequestBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }

    /**
     * ResultBean holding an ArrayList of ConfigGroupBean; null array entries are kept as null
     * items.
     */
    public ResultBean<ArrayList<ConfigGroupBean>> jsonToConfigGroupBean(String json) {
        ResultBean<ArrayList<ConfigGroupBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<ConfigGroupBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }




    /**
     * ResultBean holding an ArrayList of UploadResBean; an element that is not an object fails the
     * whole parse.
     */
    public ResultBean<ArrayList<UploadResBean>> jsonToUploadResBean(String json) {
        ResultBean<ArrayList<UploadResBean>> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<ArrayList<UploadResBean>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }



    /**
     * ResultBean<PayOfflineListBean>; a JSON literal null for the whole document returns null
     * without printing a stack trace.
     */
    public ResultBean<PayOfflineListBean> jsonToPayOfflineListBean(String json) {
        ResultBean<PayOfflineListBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ResultBean<PayOfflineListBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


    /**
     * Uses the same token and return type as jsonToTraceUploadRequestBeans, so both return the
     * same result for the same text.
     */
    public ArrayList<TraceUploadRequestBean> jsonToTraceUploadRequestBean(String json) {
        ArrayList<TraceUploadRequestBean> responseBean = null;
        try {
            try {
                responseBean = getObject(json, new TypeToken<ArrayList<TraceUploadRequestBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return responseBean;
    }


}
