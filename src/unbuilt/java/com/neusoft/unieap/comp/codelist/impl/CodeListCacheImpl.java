package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCache;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.OneKindCodesRefresh;
import com.neusoft.unieap.config.CodeListConfig;

import java.util.Hashtable;

/**
 * 代码缓存实现类,以单实例方式提供,缓存数据由配置的代理类生成
 *
 */
public class CodeListCacheImpl implements CodeListCache {

    /**
     * 单实例
     */
    private static CodeListCacheImpl impl = new CodeListCacheImpl();

    /**
     * 代码库缓存数据
     */
    private static Hashtable codeListHash = null;
    /**
     * 代码库是否已初始化
     */
    private static boolean isInit = false;

    /**
     * 获取单实例
     */
    static public CodeListCacheImpl getInstance() {
        // Eagerly created single instance. The cache data itself lives in static fields shared by
        // all callers.
        return impl;
    }

    /**
     * 初始化代码缓存
     * @throws Exception
     */
    public synchronized void initCache() throws Exception {
        CodeListCacheImpl.isInit = false;
        // 清除代码库缓存数据
        removeAll();
        //重置代码库缓存
        getCodeListCacheAgent().initCache();
        //标识代码库已初始化
        CodeListCacheImpl.isInit = true;
    }

    /**
     * 刷新全部代码缓存
     * @throws Exception
     */
    public synchronized void refreshAll() throws Exception {
        // 初始化缓存
        initCache();
        //重置代码库缓存
        getCodeListCacheAgent().initCache();
    }

    /**
     * 从表中刷新代码缓存(指定代码库)
     * @param codeListName 代码库名称
     * @throws Exception
     */
    public synchronized void refresh(String codeListName) throws Exception {
        // 先删除
        remove(codeListName);
        //取得代理类，并生成相应的codelist对象
        addCodeList(getCodeListCacheAgent().createCodeList(codeListName));
    }

    /**
     * 重置指定代码库中同一类型的代码缓存
     * @param codeListName 代码库名称
     * @param oneKindCodesRefresh 一类代码刷新实例
     * @param codeKind 需要刷新的代码类型
     * @throws Exception
     */
    public synchronized void refresh(String codeListName, String codeKind, OneKindCodesRefresh oneKindCodesRefresh)
            throws Exception {
        // 先删除
        remove(codeListName, codeKind);
        // 再添加
        oneKindCodesRefresh.createOneKindCodes(codeListName, codeKind);
    }

    /**
     * 从表中刷新一类代码缓存(默认代码库)
     * @param codeKind 代码类别
     * @throws Exception
     */
    public synchronized void refresh(String codeKind, OneKindCodesRefresh oneKindCodesRefresh) throws Exception {
        // This must match the name CodeListCacheAgentImpl.initCache registers, or default-library
        // lookups find nothing.
        String codeListName = "DEFAULT_CODELIST_NAME";
        refresh(codeListName, codeKind, oneKindCodesRefresh);

    }

    /**
     * 获取系统代码库对象(默认代码库)
     * @return CodeList实例
     */
    public CodeList getDefaultCodeList() throws Exception {

        // The stored list must be a CodeListImpl, because getCodeList_ByName casts to it. Returns
        // null when no list was registered under this name.
        return getCodeList_ByName("DEFAULT_CODELIST_NAME");
    }

    /**
     * 获取指定代码库对象
     * @param name 代码库名
     * @return CodeList实例
     */
    public synchronized CodeList getCodeList_ByName(String name) throws Exception {
        // 缓存初始化
        init();
        // 判断是否有代码库
        return codeListHash == null ? null : (CodeListImpl) codeListHash.get(name);
    }

    /**
     * 删除容器中所有CodeList的引用（以便GC可以回收空间）
     */
    public void removeAll() {
        // This drops the whole map instead of clearing it. Readers see null until addCodeList
        // creates a new map.
        CodeListCacheImpl.codeListHash = null;
    }

    /**
     * 删除指定CodeList类型在容器中的引用（以便GC可以回收空间）
     * @param name
     *            CodeList代码库名称
     */
    public void remove(String name) {
        // This does not trigger initialization. Before the first load it is a no-op.
        if (CodeListCacheImpl.codeListHash == null) {
            return;
        }
        CodeListCacheImpl.codeListHash.remove(name);
    }

    /**
     * 删除指定CodeList类型中的指定代码类型缓存
     * @param codeListName
     *            代码库名称
     * @param codeKind
     *            代码类型
     */
    public void remove(String codeListName, String codeKind) {
        // This is a no-op when the cache or the named library is absent.
        if (CodeListCacheImpl.codeListHash == null) {
            return;
        }
        // 取出代码库对象
        CodeList codeList = (CodeList) CodeListCacheImpl.codeListHash.get(codeListName);
        // 该代码库对象为空
        if (codeList == null) {
            return;
        }
        // 删除一类代码对象
        codeList.removeOneKindCodes(codeKind);
    }

    /**
     * 将一个CodeList类型的代码对象添加到容器中
     * @param codeList
     *            CodeList类型的代码对象
     */
    public void addCodeList(CodeList codeList) {
        // 如果容器没有被初始化，则进行初始化
        if (CodeListCacheImpl.codeListHash == null) {
            // The map is created on the first add. Hashtable rejects a null key, so the list must
            // be non-null and carry a name.
            CodeListCacheImpl.codeListHash = new Hashtable();
        }
        // 保存到容器中
        CodeListCacheImpl.codeListHash.put(codeList.getName(), codeList);
    }

    /**
     * 获取指定类别的所有代码对象(默认代码库)
     * @return 一类代码，一次获取，多次查询(加速处理过程)
     */
    public OneKindCodes getOneKindCodes(String codeKind) throws Exception {
        // Default-library overloads delegate with the fixed name, so they share the same init and
        // error rules.
        return getOneKindCodes("DEFAULT_CODELIST_NAME", codeKind);
    }

    /**
     * 获取指定类别的所有代码对象(指定代码库)
     * @return 一类代码，一次获取，多次查询(加速处理过程)
     */
    public synchronized OneKindCodes getOneKindCodes(String codeListName, String codeKind) throws Exception {
        // 缓存初始化
        init();

        // 取出代码库对象
        CodeList codeList = getCodeList_ByName(codeListName);
        // 该代码库对象为空
        if (codeList == null) {
            // An unknown library name is an error. An unknown kind in a known library instead
            // yields null from getOneKindCodes.
            throw new Exception("no such codeKind:".concat(codeListName));
        }
        // 返回一类代码对象
        return codeList.getOneKindCodes(codeKind);
    }

    /**
     * 将指定类别的代码值转换为代码名(默认代码库)
     * @param codeKind 代码类型
     * @param codeValue 代码值
     * @return 代码的名称
     */
    public String getCodeName(String codeKind, String codeValue) throws Exception {
        return getCodeName("DEFAULT_CODELIST_NAME", codeKind, codeValue);
    }

    /**
     * 将指定类别的代码值转换为代码名(指定代码库)
     * @param codeListName 代码库名称
     * @param codeKind 代码类型
     * @param codeValue 代码值
     * @return 代码的名称
     */
    public String getCodeName(String codeListName, String codeKind, String codeValue) throws Exception {
        // 缓存初始化
        init();
        // 1.取出codeKind类的所有代码
        OneKindCodes oneKindCodes = getOneKindCodes(codeListName, codeKind);
        // 2.判断是否存在该类型的代码
        if (oneKindCodes == null || codeValue == null) {
            // Lookups fall back to the input. An unknown kind, a null value or no match all return
            // codeValue unchanged; for example "9" with no matching code yields "9".
            return codeValue;
        }

        // 3.查找代码名
        for (int i = 0; i < oneKindCodes.getSize(); i++) {
            // This is a linear scan in insertion order, so the first code with an equal value wins
            // when values repeat.
            if (codeValue.equals(oneKindCodes.getCode_ByIndex(i).getCodeValue())) {
                return oneKindCodes.getCode_ByIndex(i).getCodeName();
            }
        }

        // 4.没有找到
        return codeValue;
    }

    /**
     * 将指定类别的代码名转换为代码值，在有些业务中需要把汉字转为代码(默认代码库)
     * @param codeKind
     *            代码类别
     * @param codeName
     *            代码名称
     * @return 代码值
     */
    public String getCodeValue(String codeKind, String codeName) throws Exception {
        return getCodeValue("DEFAULT_CODELIST_NAME", codeKind, codeName);
    }

    /**
     * 将指定类别的代码名转换为代码值，在有些业务中需要把汉字转为代码(指定代码库)
     * @param codeListName
     *            代码库名称
     * @param codeKind
     *            代码类别
     * @param codeName
     *            代码名称
     * @return 代码值
     */
    public String getCodeValue(String codeListName, String codeKind, String codeName) throws Exception {
        init();

        // 1.取出codeKind类的所有代码
        OneKindCodes oneKindCodes = getOneKindCodes(codeListName, codeKind);
        // 2.判断是否存在该类型的代码
        if (oneKindCodes == null || codeName == null) {
            // Unlike getCodeName, the reverse lookup returns null rather than echoing the input
            // when nothing matches.
            return null;
        }

        // 3.查找代码值
        for (int i = 0; i < oneKindCodes.getSize(); i++) {
            // The first code with an equal name wins, so duplicate names map to the earliest-added
            // value.
            if (codeName.equals(oneKindCodes.getCode_ByIndex(i).getCodeName())) {
                return oneKindCodes.getCode_ByIndex(i).getCodeValue();
            }
        }

        // 4.没有找到
        return null;
    }

    /**
     * 获取缓存代理
     * @return 缓存代理类型
     * @throws Exception
     */
    private CodeListCacheAgent getCodeListCacheAgent() throws Exception {

        // A new agent is built by reflection on every call. The configured class needs a public
        // no-argument constructor and must implement CodeListCacheAgent.
        Class tmpCls = Class.forName(getClsName());
        CodeListCacheAgent tmpAgent = (CodeListCacheAgent) tmpCls.newInstance();
        return tmpAgent;
    }

    // 取得配置的缓存代理类名
    private String getClsName() throws Exception {
        // The config field is read on each call, so a changed class name applies at the next init
        // or refresh.
        String clsName = CodeListConfig.codeCacheClassName;
        if (clsName == null || clsName.trim().length() == 0) {
            throw new Exception("CODECACHE_CLASS excepted in EAPConfig.xml");
        }
        return clsName;
    }

    //判断代码库是否已初始化，如果没有初始化则进行初始化
    private void init() throws Exception {
        // Every read path goes through here. isInit is cleared at the start of initCache and set
        // only after the agent finishes, so if loading throws, the next call retries the full load.
        if (!CodeListCacheImpl.isInit) {
            initCache();
        }
    }
}
