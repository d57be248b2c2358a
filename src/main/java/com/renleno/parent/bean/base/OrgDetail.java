package com.renleno.parent.bean.base;

/**
 * An organisation's detail, the payload of OrgDetailResult; no screen reads its fields yet.
 */
public class OrgDetail {
}
