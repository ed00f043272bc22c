package com.lantario.sxb.bean.vo;

import java.util.List;

/**
 * The reply envelope of list calls: a ResultVo whose obj is a JSON array.
 */
public class ResultListVo<T> extends ResultVo<List<T>> {
}
