/*
 * Keeps one in-memory map from uid to login, filled from a file by init and rewritten in full
 * whenever put changes it. put also works before init by creating an empty map, but those entries
 * stay in memory only, since no file is known yet, and init later replaces the map with what it
 * loads. get never touches the disk.
 */
package com.pridario.app.data;

import L1.m_2;
import L1.x_2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Локальное хранилище логинов: uid → логин.
 * Сохраняется в файл построчно (<uid>\t<login>), открытым текстом.
 */
public final class LoginStore {

    public static final LoginStore INSTANCE = new LoginStore();

    private volatile File file;
    /**
     * Replaced as a whole by init; put changes it in place under the object's lock.
     */
    private volatile Map<String, String> map;

    private LoginStore() {}

    public final String get(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Map<String, String> snap = this.map;
        if (snap == null) return null;
        // Read under the lock put writes under, so a concurrent insert can't be seen half done.
        String value;
        synchronized (this) { value = snap.get(uid); }
        // Returns null before any init or put, for an unknown uid, and when StringsKt.isBlank holds for
        // the stored value.
        return (value == null || StringsKt.isBlank(value)) ? null : value;
    }

    /** Загрузить файл в память. */
    public final void init(File file) {
        Intrinsics.checkNotNullParameter(file, "f");
        this.file = file;
        // Calling init again swaps in a fresh map, dropping entries that were put but never saved
        // to this file.
        this.map = load(file);
    }

    /** Записать uid → логин и сохранить файл (через .tmp и переименование). */
    public final void put(String uid, String login) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(login, "login");
        // Returns early when StringsKt.isBlank holds for either argument, so such pairs are never stored.
        if (StringsKt.isBlank(uid) || StringsKt.isBlank(login)) return;
        Map<String, String> target = this.map;
        // Creates the map under the lock when neither init nor an earlier put has done so,
        // checking again inside so two racing puts share one map.
        if (target == null) {
            synchronized (this) {
                target = this.map;
                if (target == null) {
                    target = new LinkedHashMap<>();
                    this.map = target;
                }
            }
        }

        synchronized (this) {
            if (!Intrinsics.areEqual(target.get(uid), login)) {
                target.put(uid, login);
                File path = this.file;
                // With no file set yet the change stays in memory; otherwise the whole map is
                // rewritten while still holding the lock, and save's result is ignored.
                if (path != null) LoginStore.INSTANCE.save(path, target);
            }
        }
    }

    private Map<String, String> load(File file) {
        Object result;
        try {
            LinkedHashMap<String, String> loaded = new LinkedHashMap<>();
            if (file.exists()) {
                V1.l_2.T(file, line -> parseLine(loaded, (String) line));
            }
            result = loaded;
        } catch (Throwable e) {
            result = x_2.l(e);
        }
        LinkedHashMap<String, String> fallback = new LinkedHashMap<>();
        // A result that is a K1.i_2 instance, from the catch branch, is replaced by a fresh empty
        // map, so a load error yields an empty store.
        return (Map<String, String>) (result instanceof K1.i_2 ? fallback : result);
    }

    /** Строка вида <uid>\t<login>; строки без ключа пропускаются. */
    private static K1.n_2 parseLine(Map<String, String> map, String line) {
        Intrinsics.checkNotNullParameter(line, "line");
        int tab = StringsKt.indexOf(line, '\t', 0, false);
        // Only a tab position above zero is used, so a line with an empty key is skipped. Example:
        // "u1\tAnn" with tab 2 gives key "u1" and value "Ann"; later tabs stay in the value, and a
        // repeated uid keeps the last line's value.
        if (tab > 0) {
            String key = line.substring(0, tab);
            String value = line.substring(tab + 1);
            map.put(key, value);
        }
        return K1.n_2.a;
    }

    private Object save(File file, final Map<String, String> map) {
        File tmp;
        String text;
        Charset charset;
        FileOutputStream out;
        try {
            // The temporary file sits next to the target, so the rename stays in the same
            // directory.
            tmp = new File(file.getParentFile(), file.getName() + ".tmp");
            // Each entry becomes key, tab, value through DispatchFunction(0), the same layout
            // parseLine splits when loading.
            text = m_2.P(map.entrySet(), "\n", null, null, new DispatchFunction(0), 30);
            charset = Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(charset, "charset");
            out = new FileOutputStream(tmp);
        } catch (Throwable e) {
            return x_2.l(e);
        }
        try {
            V1.l_2.W(out, text, charset);
        } catch (Throwable e) {
            try {
                // After a failed write the stream is handed to N1.b_2.n with the error; the target
                // file has not been touched yet.
                N1.b_2.n(out, e);
            } catch (Throwable closeError) {
                return x_2.l(closeError);
            }
            return x_2.l(e);
        }
        try {
            out.close();
            // If the first rename returns false, the existing file is deleted and the rename is
            // tried once more.
            if (!tmp.renameTo(file)) {
                file.delete();
                tmp.renameTo(file);
            }
            return K1.n_2.a;
        } catch (Throwable e) {
            return x_2.l(e);
        }
    }
}
