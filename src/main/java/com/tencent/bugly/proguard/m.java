package com.tencent.bugly.proguard;

import java.io.Serializable;

/**
 * One crash-count record: the count d of type a under key b, first counted at c, under the
 * versions e and f, in the record format g.
 */
public class m implements Serializable {
   public int a;
   public String b;
   public long c;
   public int d;
   public String e;
   public String f;
   public int g;
}
