/*
 * Groups Code objects by their kind, keeping one OneKindCodes per kind in a Hashtable keyed by the
 * kind string. The table is created on the first addCode, and lookups return null until then.
 */
package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.OneKindCodes;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 代码库对象<br>
 * 管理多类代码对象
 *
 *
 */
public class CodeListImpl implements CodeList {

    /**
     * 代码库英文名字
     */
    private String name = null;

    /**
     * 代码库中文备注
     */
    private String comment = null;

    /**
     * 一类代码容器
     */
    private Hashtable oneKindCodesHash = null;

    /**
     * 构造函数
     */
    public CodeListImpl() {

    }

    /**
     * 获取一类代码对象
     * @param codeKind 代码类型
     * @return 一类代码
     */
    public OneKindCodes getOneKindCodes(String codeKind) {
        // Before any code is added, the result is the same as for an unknown kind: null.
        if (oneKindCodesHash == null) {
            return null;
        }
        return (OneKindCodes) oneKindCodesHash.get(codeKind);
    }

    /**
     * 将一个完整的代码对象添加到容器中
     * @param code
     *            代码对象
     */
    public void addCode(Code code) throws Exception {

        // 如果容器为空,则进行初始化
        if (oneKindCodesHash == null) {
            // The table is created lazily on the first add.
            oneKindCodesHash = new Hashtable();
        }

        // 取出容器中的所有一类代码对象
        Enumeration e = oneKindCodesHash.keys();
        OneKindCodes oneKindCodes = null;

        // 遍历每一类代码
        while (e.hasMoreElements()) {
            // Existing groups are scanned linearly, and the first one whose kind equals the code's
            // kind receives the code. A code with a null kind matches none and falls through to
            // creation, where OneKindCodesImpl.addCode throws before put, so the table is left
            // unchanged.
            oneKindCodes = (OneKindCodes) oneKindCodesHash.get(e.nextElement());
            /** 定位到代码分类 */
            if (oneKindCodes != null && oneKindCodes.getCodeKind().equals(code.getCodeKind())) {
                /** 把代码对象添加到集合中 */
                oneKindCodes.addCode(code);
                return;
            }
        }

        // 没有找到相同代码分类,则新建
        oneKindCodes = new OneKindCodesImpl();
        // The group's key is read back from its kind, so it equals the code's kind.
        oneKindCodes.setCodeKind(code.getCodeKind());
        oneKindCodes.addCode(code);
        // 添加到容器中
        oneKindCodesHash.put(oneKindCodes.getCodeKind(), oneKindCodes);
    }

    /**
     * 获取代码库英文名称
     * @return 代码库英文名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取代码库注释
     * @return 代码库注释
     */
    public String getComment() {
        return comment;
    }

    /**
     * 设置代码库英文名称
     *
     * @param name
     *            CodeList对象的英文名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置代码库注释
     *
     * @param comment
     *            CodeList对象的中文注释
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 删除指定类别的代码引用
     * @param codeKind
     *            代码类别
     */
    public void removeOneKindCodes(String codeKind) {
        if (oneKindCodesHash == null) {
            return;
        }
        // Removing an unknown kind does nothing. A later addCode for a removed kind starts a new
        // group.
        oneKindCodesHash.remove(codeKind);
    }
}
