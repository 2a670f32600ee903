/*
 * Plain holder for one alias-and-tags request that JpushUtils queues, sends and resends.
 */
package com.telmeren.xzxproject.ui.jpush;

import java.util.Set;

public class JpushBean {

    public String alias;
    public Set<String> tags;
    public int type;
}
