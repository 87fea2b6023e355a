/*
 * Plain holder of user fields; uin and app id each come as a type plus int and string forms.
 */
package com.tencent.tp;

public class TssSdkUserInfoEx {
    public int entry_id;
    public int uin_type;
    public int uin_int;
    public String uin_str;
    public int app_id_type;
    public int app_id_int;
    public String app_id_str;
    public int world_id;
    public String role_id;
}
