/*
 * Serves the trace-detail screen with two independent queries: orders found by time, and trace
 * info. Each is wrapped in a cold Observable that calls HttpClient on the io scheduler when
 * subscribed. Both map code 0 to one onNext plus onComplete, and any other code to an ApiException
 * delivered through onError. Only the trace-info query replaces a null data payload with an empty
 * bean.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderFindByTimeBean
import com.telmeren.xzxproject.bean.OrderFindByTimeRequestBean
import com.telmeren.xzxproject.bean.TraceInfoListBean
import com.telmeren.xzxproject.bean.TraceInfoRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.TraceDetailContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class TraceDetailModelImpl : TraceDetailContract.TraceDetailModel {



    /**
     * Emits the list from the response as a single item, so the subscriber receives the whole
     * ArrayList at once rather than element by element.
     */
    override fun gOrderFindbytime(orderFindByTimeRequestBean: OrderFindByTimeRequestBean): Observable<ArrayList<OrderFindByTimeBean>> {
        return Observable.create(object: ObservableOnSubscribe<ArrayList<OrderFindByTimeBean>>{
            override fun subscribe(e: ObservableEmitter<ArrayList<OrderFindByTimeBean>>) {

                val bean = HttpClient.getInstance().gOrderFindbytime(orderFindByTimeRequestBean)
                when (bean.code) {
                    0 -> {
                        e.onNext(bean.data)
                        e.onComplete()
                    }


                    else -> throw ApiException(bean.code.toString(), bean.msg
                            ?: "数据异常")
                }

            }
        }).subscribeOn(Schedulers.io())
    }

    override fun gOrderTraceInfo(traceInfoRequestBean: TraceInfoRequestBean): Observable<TraceInfoListBean> {
        return Observable.create(object: ObservableOnSubscribe<TraceInfoListBean>{
            override fun subscribe(e: ObservableEmitter<TraceInfoListBean>) {

                val bean = HttpClient.getInstance().gOrderTraceInfo(traceInfoRequestBean)
                when (bean.code) {
                    0 -> {
                        // RxJava 2 does not accept null in onNext, so a null payload is swapped
                        // for a fresh empty TraceInfoListBean. The subscriber then sees an empty
                        // result instead of an error.
                        if(bean.data==null){
                            //返回的数据为空时，给一空数据
                            val traceInfoListBean= TraceInfoListBean()
                            e.onNext(traceInfoListBean)
                            e.onComplete()

                        }else{
                            e.onNext(bean.data)
                            e.onComplete()
                        }

                    }


                    else -> throw ApiException(bean.code.toString(), bean.msg
                            ?: "数据异常")
                }

            }
        }).subscribeOn(Schedulers.io())
    }


}
