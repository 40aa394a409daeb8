/*
 * Bundles several unrelated behaviors in one class: classId records which behavior an instance
 * serves, and mViewOverlay holds the object that behavior works on. The constructors fix that
 * pairing: Resources for turning bitmap resources into drawables, a zzapl whose int fields are
 * mixed in place, and an insertion-ordered set that connected() removes routes from. The
 * two-argument constructor takes any id and object the caller chooses. Every method casts
 * mViewOverlay to the one type it expects, so calling a method on an instance built for another
 * role throws ClassCastException.
 */
package androidx.transition;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzaom;
import com.google.android.gms.internal.ads.zzapl;
import com.google.android.gms.internal.ads.zzbad;
import com.google.android.gms.internal.ads.zzbar;
import com.google.android.gms.internal.ads.zzcd;
import com.google.android.gms.internal.ads.zzczx;
import com.google.android.gms.internal.ads.zzdrm;
import com.google.android.gms.internal.ads.zzdy;
import com.google.android.gms.internal.ads.zzegx;
import com.google.android.gms.internal.ads.zzegz;
import com.google.android.gms.internal.ads.zzehb;
import com.google.android.gms.internal.ads.zzeok;
import com.google.android.gms.internal.ads.zzeon;
import com.google.android.gms.internal.ads.zzfcf;
import com.google.android.gms.internal.ads.zzfcu;
import com.google.android.gms.internal.ads.zzfdb;
import com.google.android.gms.internal.ads.zzfii;
import com.google.android.gms.internal.ads.zzfqn;
import com.google.android.gms.internal.ads.zzfry;
import com.google.android.gms.internal.ads.zzftp;
import com.google.android.gms.internal.ads.zzfut;
import com.google.android.gms.internal.ads.zzix;
import com.google.android.gms.internal.ads.zzjc;
import com.google.android.gms.internal.ads.zzkh;
import com.google.android.gms.internal.ads.zzlc;
import com.google.android.gms.internal.ads.zzle;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Route;

public final class ViewOverlayApi18 implements ResourceTranscoder, zzaom, zzftp, zzczx, OnFailureListener, zzdy {
    /**
     * Wrapped object whose runtime type depends on the constructor used. The reference is final,
     * but connected() and the byte-array zza both change the object it points to.
     */
    public final Object mViewOverlay;
    // Selects which of the merged implementations this instance serves.
    public final int classId;

    /**
     * Caller must pass a matching id and object. zza(Object) casts mViewOverlay to zzfcf when the
     * id is 4 and to zzkh when it is 6, while onFailure and zza_2 cast it to zzfii and zzeon
     * whatever the id.
     */
    public ViewOverlayApi18(Object obj, int i) {
        this.classId = i;
        this.mViewOverlay = obj;
    }

    /**
     * Id 7 has no branch of its own in zza(Object), so such an instance takes the default path
     * there.
     */
    public ViewOverlayApi18(zzlc source) {
        this.classId = 7;
        this.mViewOverlay = source;
    }

    /**
     * Id 2 pairs the instance with the zzapl that the byte-array zza mixes.
     */
    public ViewOverlayApi18(zzapl state) {
        this.classId = 2;
        this.mViewOverlay = state;
    }

    /**
     * Id 1 pairs the instance with the Resources that transcode passes on.
     */
    public ViewOverlayApi18(Resources resources) {
        this.classId = 1;
        this.mViewOverlay = resources;
    }

    /**
     * Id 8 starts with an empty LinkedHashSet, which keeps insertion order, as the set that
     * connected() removes routes from; no method here adds to it.
     */
    public ViewOverlayApi18() {
        this.classId = 8;
        this.mViewOverlay = new LinkedHashSet<>();
    }

    /**
     * Locks on this instance, so concurrent calls here do not interleave their removals; removing
     * a route that is not present leaves the set unchanged. Only instances from the no-argument
     * constructor hold a Set, so any other instance fails the cast.
     */
    public final synchronized void connected(Route route) {
        ((Set) this.mViewOverlay).remove(route);
    }

    /**
     * Reports a failed task through the wrapped zzfii, passing the fixed code 2025 and -1L with
     * the exception. requireNonNull makes a null reporter fail with NullPointerException before
     * anything is reported.
     */
    @Override
    public final void onFailure(Exception exc) {
        zzfii reporter = (zzfii) this.mViewOverlay;
        Objects.requireNonNull(reporter);
        // When an InterruptedException is thrown, the thread's interrupt status has been cleared.
        // Setting it again lets code further up the stack still see the interrupt, and the
        // exception is reported either way.
        if (exc instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        reporter.zzc.zzc(2025, -1L, exc);
    }

    /**
     * Dispatches on classId. Id 4 forwards the stored request's two fields to obj, and id 6 hands
     * obj a value read from the owner. The argument is cast to a different type in each branch, so
     * callers must pass the type that the instance's id expects.
     */
    @Override
    public final void zza(Object obj) {
        switch (this.classId) {
            case 4: {
                // The zzfcf stored at construction supplies both arguments; its zza field is cast
                // to zzfcu before it is passed.
                zzfcf request = (zzfcf) this.mViewOverlay;
                ((zzfdb) obj).zzc((zzfcu) request.zza, request.zzb);
                return;
            }
            case 6: {
                zzkh owner = (zzkh) this.mViewOverlay;
                zzcd listener = (zzcd) obj;
                // Reading a static field of zzjc triggers that class's static initialization, if
                // it has not run yet, before the listener is called.
                int i = zzjc.$r8$clinit;
                // The listener receives owner.zzi.zzd as it is at the moment of this call.
                listener.zzt(owner.zzi.zzd);
                return;
            }
            // Every other id, including 7 from the zzlc constructor, only casts obj to zzle, so a
            // non-null argument of another type throws ClassCastException.
            default: {
                zzle event = (zzle) obj;
                return;
            }
        }
    }

    /**
     * Builds one list of results in two passes over the wrapped zzeon's registry: one entry per
     * group of matching items, then one per registered zzehb. Each entry is made by source.zzf
     * with a child Bundle named after its key. The list, an extras Bundle and source.zzb then go
     * to zzix and zzeok. Two flags read from zzba.zza decide the key casing and whether extras are
     * copied.
     */
    @Override
    public final zzfut zza_2() {
        String innerKey;
        zzeon source = (zzeon) this.mViewOverlay;
        zzbad lowercaseFlag = zzbar.zzji;
        zzba client = zzba.zza;
        if (((Boolean) client.zzd.zzb(lowercaseFlag)).booleanValue()) {
            innerKey = source.zzf.zzf.toLowerCase(Locale.ROOT);
        } else {
            innerKey = source.zzf.zzf;
        }
        zzegx registry = source.zzd;
        String outerKey = source.zza;
        zzfqn grouped;
        // Lookup and grouping run while holding the registry's lock, so other code that
        // synchronizes on the registry cannot change its maps during the read.
        synchronized (registry) {
            // TextUtils.isEmpty is true for null and for zero length, so a missing outer or inner
            // key skips the lookup and yields zzfry.zza. A missing outer map or a missing list
            // does the same below.
            if (!TextUtils.isEmpty(outerKey) && !TextUtils.isEmpty(innerKey)) {
                Map map = (Map) registry.zzc.get(outerKey);
                if (map == null) {
                    grouped = zzfry.zza;
                } else {
                    // The inner key is tried first. Only when it has no list is a second key built
                    // from registry.zze_2 and both keys; that key is lowercased under the same
                    // flag as the inner key and tried once.
                    List list = (List) map.get(innerKey);
                    if (list == null) {
                        String fallbackKey = androidx.activity.R.id.zza(registry.zze_2, innerKey, outerKey);
                        if (((Boolean) client.zzd.zzb(lowercaseFlag)).booleanValue()) {
                            fallbackKey = fallbackKey.toLowerCase(Locale.ROOT);
                        }
                        list = (List) map.get(fallbackKey);
                    }
                    if (list == null) {
                        grouped = zzfry.zza;
                    } else {
                        // Groups items by zza, appending each zzc in list order; the containsKey
                        // check creates a group's list the first time its key appears. Items (a,
                        // x), (b, y), (a, z) give a → [x, z] and b → [y].
                        HashMap hashMap = new HashMap();
                        for (zzegz item : (List<zzegz>) list) {
                            String groupKey = item.zza;
                            if (!hashMap.containsKey(groupKey)) {
                                hashMap.put(groupKey, new ArrayList());
                            }
                            ((List) hashMap.get(groupKey)).add(item.zzc);
                        }
                        grouped = zzfqn.zzc(hashMap);
                    }
                }
            } else {
                grouped = zzfry.zza;
            }
        }
        // Extras default to an empty Bundle. Only when the second flag is on are they copied from
        // extras.zza, with the copy constructor reading the entries while the extras lock is held.
        Bundle bundle = new Bundle();
        zzbad bundleFlag = zzbar.zzbw;
        if (((Boolean) zzba.zza.zzd.zzb(bundleFlag)).booleanValue()) {
            zzdrm extras = source.zzi;
            synchronized (extras) {
                bundle = new Bundle(extras.zza);
            }
        }
        // First pass: each group key becomes one entry built from its value list, the same-named
        // Bundle inside source.zzf.zzd.zzm when present, and true for both flags.
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Iterable<Map.Entry>) grouped.entrySet()) {
            String key = (String) entry.getKey();
            List values = (List) entry.getValue();
            Bundle childBundle = null;
            // getBundle returns null when the key is absent or does not hold a Bundle, and a null
            // parent also leaves childBundle null, so source.zzf is given null in those cases.
            Bundle parentBundle = source.zzf.zzd.zzm;
            if (parentBundle != null) {
                childBundle = parentBundle.getBundle(key);
            }
            arrayList.add(source.zzf(key, values, childBundle, true, true));
        }
        // Second pass: registry.zzb is read through zzfqn.zzc while the registry lock is held, and
        // the loop below runs after the lock is released, on whatever zzfqn.zzc returned.
        zzegx registryAgain = source.zzd;
        synchronized (registryAgain) {
            grouped = zzfqn.zzc(registryAgain.zzb);
        }
        Iterator it = grouped.entrySet().iterator();
        while (it.hasNext()) {
            zzehb entryValue = (zzehb) ((Map.Entry) it.next()).getValue();
            String name = entryValue.zza;
            Bundle parentBundle = source.zzf.zzd.zzm;
            Bundle childBundle = parentBundle != null ? parentBundle.getBundle(name) : null;
            // Unlike the first pass, each zzehb is keyed by its own zza and supplies a
            // single-element list of its zzd, plus its own zzb and zzc flags in place of two fixed
            // true values.
            arrayList.add(source.zzf(name, Collections.singletonList(entryValue.zzd), childBundle, entryValue.zzb, entryValue.zzc));
        }
        // arrayList holds the first-pass entries followed by the second-pass entries. The same
        // list is passed to zzix.zzb and into the zzeok.
        return zzix.zzb(arrayList).zza(new zzeok(arrayList, bundle), source.zzb);
    }

    /**
     * Wraps the given resource with LazyBitmapDrawableResource.obtain using the stored Resources;
     * only instances built with the Resources constructor pass the cast.
     */
    @Override
    public final Resource transcode(Resource resource, Options options) {
        return LazyBitmapDrawableResource.obtain((Resources) this.mViewOverlay, resource);
    }

    // Mixes the state words held by the wrapped zzapl in place.
    @Override
    public final void zza(byte[] data, byte[] extra) {
        // Every operation below is a 32-bit AND, OR, XOR or NOT, with no shifts or arithmetic.
        // Nothing can overflow, and each bit of every output depends only on the same bit of the
        // inputs. Java precedence applies: & binds tighter than ^, which binds tighter than |.
        zzapl state = (zzapl) this.mViewOverlay;
        // Sample step: zzbq = 0b1100 and zzce = 0b1010 give i = 0b0110. Both fields are rewritten
        // near the end, so the next call starts from different values.
        int i = state.zzbq ^ state.zzce;
        // No lock is taken and every read and write goes straight to the shared zzapl, so callers
        // that share one state must not run this concurrently.
        int vz = state.zzz;
        // zzbS is updated in place, and its new value is kept in i1, which feeds zzaM further
        // down.
        int i1 = state.zzbS = i ^ vz ^ state.zzbS;
        // Parsed as (zzbr & vz) ^ zzbU. With zzbr = 0b1100, vz = 0b1010 and zzbU = 0b0001, this
        // gives 0b1000 ^ 0b0001 = 0b1001.
        int i2 = state.zzbr & vz ^ state.zzbU;
        int vb = state.zzb;
        int vad = state.zzad;
        int i3 = vb ^ vad;
        int vN = state.zzN;
        int i4 = i3 ^ vN;
        int i5 = vN | i3;
        int i6 = state.zzav ^ (i3 ^ i5);
        int val = state.zzal;
        int i7 = ~val;
        int i8 = i5 & i7 ^ state.zzbZ ^ state.zzbP;
        int i9 = ~vN;
        // Parsed as zzbI ^ (((vb & ~vN) ^ vad) | val); the OR with val is applied last because |
        // binds loosest.
        int i10 = state.zzbI ^ (vb & i9 ^ vad | val);
        int vV = state.zzV;
        int i11 = i10 | vV;
        int vr = state.zzr;
        int i12 = ~(state.zzbR ^ (vb ^ vr) & vz) & val;
        int i13 = state.zzaV ^ (i12 ^ i2) ^ state.zzA;
        // Field writes happen partway through the computation. Locals such as vz and vb captured
        // their values before any write, so later steps keep using the values this call started
        // with. Moving a field read below that field's write would change every result that
        // depends on it.
        state.zzA = i13;
        int vQ = state.zzQ;
        int i14 = vQ | i13;
        int i15 = vad & vb;
        int i16 = ~vQ;
        int i17 = state.zzbL ^ i15 & val;
        int i18 = state.zzbF ^ i15 ^ state.zzas | vV;
        int i19 = i15 & i9;
        int i20 = (i3 ^ i19 | val) ^ i4 ^ state.zzaH;
        int vF = state.zzF;
        int i21 = state.zzau ^ (i20 | vF) ^ state.zzag;
        state.zzag = i21;
        int i22 = ~i21;
        int i23 = vQ & i22;
        int i24 = state.zzaN ^ (vN | i15);
        int vaL = state.zzaL;
        int i25 = i19 ^ i15;
        int i26 = i11 ^ i6 ^ (i17 & ~vV ^ (vaL ^ i25 & i7) | vF) ^ state.zzai;
        state.zzai = i26;
        int vg = state.zzg;
        int i27 = vg & i26;
        int i28 = ~i26;
        int vo = state.zzo;
        int vbh = state.zzbh;
        int i29 = vg & i28 & vo ^ i26;
        int vM = state.zzM;
        int i30 = vbh ^ i26;
        int i31 = ~vM & i26 & vg;
        int i32 = i26 ^ i31;
        int i33 = i32 ^ state.zzcf;
        int i34 = ~vo;
        int i35 = i26 ^ i32 & i34;
        int i36 = vM & i28;
        int i37 = vg & i36;
        int i38 = ~i37 & vo;
        int i39 = vM | i26;
        int i40 = ~i39 & vg;
        int i41 = vM & i26;
        int i42 = vo | i41 ^ vg;
        int i43 = ~(i27 ^ i39) & vo;
        int i44 = ~(~i41 & i26) & vg;
        int i45 = i44 & vo;
        int i46 = ~(i39 & i28) & vg;
        int vcd = state.zzcd;
        int i47 = vcd ^ (vo | i44);
        int i48 = vo & (state.zzaO ^ i41) ^ vcd;
        int i49 = vM ^ i26;
        int i50 = ~i49 & vg;
        int i51 = i49 ^ vg;
        // zzbf is read here before it is overwritten inside the zzm expression below, so the old
        // value is used.
        int i52 = (state.zzcb ^ i25 | vV) ^ state.zzbf;
        int i53 = ~vF;
        // The new zzk is stored and also kept in i54, whose complement i285 is used throughout the
        // later rows.
        int i54 = state.zzk = i8 ^ i52 & i53 ^ state.zzk;
        int i55 = (vad & ~i15 | vN) ^ state.zzbY;
        int i56 = (i24 ^ i55 & i7 ^ i18) & i53 ^ (i4 ^ ~i55 & val ^ state.zzam) ^ state.zzi;
        state.zzi = i56;
        int vG = state.zzG;
        int i57 = ~vG;
        int i58 = i56 & vG;
        int vy = state.zzy;
        int i59 = ~vy;
        int i60 = i56 & i57;
        int i61 = vG ^ i60;
        int vj = state.zzj;
        int i62 = ~vb & vj;
        int i63 = i2 ^ (state.zzbw ^ i62) & i7;
        int i64 = state.zzbV ^ i63 ^ state.zzE;
        state.zzE = i64;
        int i65 = state.zzbN ^ i64;
        int va = state.zza;
        int i66 = va | i64;
        int i67 = ~i64;
        int vac = state.zzac;
        int i68 = i66 & i67;
        int i69 = ~i66 & vac;
        int i70 = va & i64;
        int i71 = vac & i70;
        int i72 = va ^ i71;
        int i73 = va & i67;
        int i74 = vac & i73;
        int i75 = i73 ^ vac;
        int i76 = vac & i64;
        int i77 = ~i68 & vac ^ va;
        int i78 = ~va;
        int i79 = i64 & i78;
        int i80 = vac & i79;
        int i81 = va ^ i76;
        int i82 = va ^ i64;
        int i83 = vac & ~i82;
        int i84 = state.zzaF ^ i35 & i67;
        int i85 = va ^ i83;
        int i86 = state.zzap ^ i62 ^ state.zzbs ^ state.zzaR;
        int vH = state.zzH;
        int i87 = state.zzn ^ ~i86 & vH ^ state.zzO;
        state.zzO = i87;
        int i88 = ~i87;
        int i89 = vy & i88;
        int i90 = i87 | vy;
        // Java evaluates these nested assignments left to right. zzbf is written first; then zzaM
        // is computed from i1, the new zzbf and the old zzaM, and written. Only then is zzm
        // updated from the new zzaM and the old zzm.
        int i91 = state.zzm = (state.zzaM = i1
                ^ ~((state.zzbf = state.zzca ^ (vb ^ (vr | vb)) & vz) ^ state.zzaM) & vH)
                ^ state.zzm;
        int vba = state.zzba;
        int vc = state.zzc;
        int i92 = (~vc & vba ^ state.zzbJ ^ state.zzaC | state.zzae) ^ state.zzbu
                ^ state.zzL;
        state.zzL = i92;
        int i93 = i58 & i59;
        int i94 = state.zzaq & i92 ^ state.zzs;
        int vaj = state.zzaj;
        int i95 = i94 | vaj;
        int i96 = state.zzax & i92;
        int i97 = state.zzan ^ i96;
        int vbA = state.zzbA;
        int i98 = i97 | vbA;
        int i99 = state.zzbK & i92;
        int i100 = state.zzaQ ^ i99;
        int i101 = ~state.zzaA;
        int vby = state.zzby;
        int i102 = i44 ^ i41;
        int i103 = (i36 ^ i37) & i34;
        int i104 = i30 ^ i38;
        int i105 = i39 ^ i46;
        int i106 = i102 ^ i42;
        int i107 = i50 ^ i41 ^ i43;
        int i108 = i51 ^ i45;
        int i109 = state.zzaw & i92;
        int i110 = vby ^ i101 & i92;
        int i111 = state.zzay ^ i109 | vaj;
        int i112 = ~state.zzbo;
        int vaB = state.zzaB;
        int i113 = i112 & i92;
        // zzs was already read into i94 above, so this write only affects the next call.
        int i114 = state.zzs = vaB ^ i113 ^ i98;
        int i115 = i96 ^ state.zzbO | vbA;
        int i116 = state.zzbv & i92;
        int i117 = state.zzat ^ i116;
        int i118 = ~vaj;
        // The old zzaG is read here; its new value is written only once zzak is known.
        int i119 = ~state.zzaG;
        int vAr = state.zzar;
        int i120 = i47 & i67;
        int i121 = i40 ^ i41 & i67;
        int i122 = i119 & i92 ^ vAr ^ i95 ^ state.zzq;
        state.zzq = i122;
        int i123 = vG & i122;
        int i124 = i123 ^ i58 | vy;
        int i125 = i56 & i123;
        int i126 = i56 & i122;
        int i127 = i61 ^ i126 & i59;
        int i128 = vy | i126;
        int i129 = i56 & ~(vG & ~i123);
        int i130 = vG & ~i122 ^ i56;
        int i131 = (i130 ^ i93) & i78;
        int i132 = i122 & i57;
        int i133 = vy | i123 ^ i56 & i132;
        int i134 = i132 ^ i58;
        int i135 = (i60 ^ i134 & i59) & i78;
        int i136 = va | i60 ^ ~i134 & vy;
        int i137 = i132 & i78;
        int i138 = i122 | vG;
        int i139 = i138 ^ i56;
        int i140 = i138 & i57;
        int i141 = i140 ^ i60 | vy;
        int i142 = (i58 ^ i141) & i78;
        int i143 = i61 ^ ~(i138 ^ i56 & ~i138) & vy;
        int i144 = i122 ^ vG;
        int i145 = (i140 ^ i56 & i144 ^ (i132 | vy)) & i78;
        int i146 = va | i144 ^ i93;
        int i147 = i60 ^ vy & (i144 ^ i125);
        int vbl = state.zzbl;
        int i148 = i64 | i107;
        int i149 = i82 ^ i74;
        int i150 = i82 ^ i80;
        int i151 = i108 ^ i120;
        int i152 = i79 ^ i74;
        int i153 = i70 ^ i74;
        int i154 = i64 ^ i74;
        int i155 = i73 ^ i69;
        int i156 = i64 ^ i71;
        int i157 = i66 ^ i69;
        int vbB = state.zzbB;
        int i158 = i102 ^ (i64 | i105);
        int i159 = i106 ^ (i64 | i103);
        int i160 = i104 ^ i148;
        int i161 = i115 ^ (vbl & i92 ^ vbB);
        int vbD = state.zzbD;
        int i162 = i113 ^ vbD | vbA;
        int i163 = ~state.zzbd & i92;
        int i164 = i110 ^ (state.zzbk ^ i163) & i118 ^ state.zzw;
        state.zzw = i164;
        int i165 = state.zzD = i151 ^ ~i121 & i164 ^ state.zzD;
        int i166 = i127 ^ i135;
        int i167 = i136 ^ (i130 ^ i141);
        int i168 = i144 ^ i128 ^ i131;
        int i169 = i147 ^ i142;
        int i170 = i84 ^ (i29 ^ (i64 | i31)) & i164 ^ vH;
        state.zzH = i170;
        int i171 = state.zzZ = ~i158 & i164 ^ i160 ^ state.zzZ;
        int i172 = i159 ^ i164 & ~(i48 ^ i33 & i67) ^ vad;
        state.zzad = i172;
        int i173 = ~state.zzbn & i92 ^ state.zzbM;
        int vah = state.zzah;
        int i174 = i162 ^ i173;
        int i175 = vah & i174 ^ i161 ^ state.zzak;
        state.zzak = i175;
        int i176 = ~i175;
        int i177 = vM & ~(i85 ^ i153 & i176);
        int i178 = i77 & i176;
        int vU = state.zzU;
        int i179 = state.zzl = i75 ^ (i175 | i81) ^ vM & (i153 ^ i178)
                ^ (i64 ^ i157 & i176 ^ vM & ~(i72 ^ i66 & i176) | vU) ^ state.zzl;
        int i180 = i169 & i176 ^ i167 ^ vF;
        state.zzF = i180;
        int i181 = ~i172;
        int i182 = i172 & i180;
        int i183 = ~i180;
        int i184 = i68 ^ i149 & i176;
        int i185 = ~i182;
        // The new zzaG combines the earlier G/y rows with the new zzak through i175.
        state.zzaG = i168 ^ (i166 | i175) ^ vbA;
        int i186 = i156 ^ i178;
        state.zzj = (i70 ^ ~i152 & i175 ^ vM & (i153 ^ i175 & i78) | vU)
                ^ (i77 ^ i154 & i176 ^ vM & ~(i155 ^ (i175 | i150))) ^ vj;
        int i187 = state.zzB = ~(i123 ^ i129 ^ i133 ^ i145) & i175 ^ i167 ^ state.zzB;
        int i188 = i152 ^ (i175 | i70 ^ i76) ^ i177;
        int i189 = (i143 ^ i137) & i176 ^ (i139 ^ i124 ^ i146) ^ state.zzP;
        state.zzP = i189;
        // The same value i190 goes to five fields, so they agree after this call.
        int i190 = i170 & i189;
        state.zzbO = i190;
        state.zzbR = i190;
        // zzbN was read into i65 near the start, so it is overwritten only after its old value has
        // been used.
        int i191 = state.zzbN = ~i189 & i170;
        state.zzbY = i190;
        state.zzbp = i190;
        state.zzao = i190;
        int i192 = (vM & ~(i65 ^ va & i176) ^ (i83 ^ (i175 | i77))) & ~vU ^ (i186 ^ vM & ~(i74 ^ i71 & i176)) ^ vaj;
        state.zzaj = i192;
        int i193 = i192 ^ i180;
        int i194 = state.zzbr = i188 ^ (i184 ^ vM & ~(i150 ^ (i175 | i70)) | vU) ^ vah;
        int i195 = i161 ^ (i174 | vah) ^ state.zzaa;
        state.zzaa = i195;
        int vC = state.zzC;
        int vK = state.zzK;
        int i196 = ~vC & i195;
        int vS = state.zzS;
        int i197 = ~i196 & i195;
        int i198 = vS | i197;
        int i199 = vK & i196;
        int i200 = state.zzbW ^ i196;
        int i201 = ~vS;
        int vbt = state.zzbt;
        int i202 = (state.zzbz ^ i196 ^ vg & (i200 & i201 ^ vbt)) & i28;
        int i203 = ~i195;
        int i204 = vK & i203;
        int i205 = i26 | vg & ((state.zzaY ^ i195) & i201 ^ i195) ^ (~(vC | i195) & vK ^ i195);
        int i206 = i196 ^ i199;
        int vbi = state.zzbi;
        int i207 = i117 & i118;
        int i208 = i13 & i16;
        int i209 = i203 & vC;
        int i210 = ~i209 & vK;
        int i211 = vg & (i199 ^ (vS | i195 ^ i210));
        int i212 = i26 | vbi ^ vg & (i206 ^ i195 & i201);
        int i213 = vC & i195;
        int i214 = vg & ~(i206 ^ (i195 ^ vK & i213) & i201);
        int i215 = vg & (vbt ^ (i213 ^ vK) & vS);
        int i216 = i195 ^ vC;
        int i217 = ~i216 & vK;
        int i218 = i216 ^ vK;
        int vd = state.zzd;
        int i219 = i197 ^ i217 ^ i198;
        int i220 = i209 & i201;
        int i221 = vd ^ (i218 ^ vS ^ vg & ~((vC ^ vK & i209) & vS) ^ i205);
        state.zzd = i221;
        int i222 = ~i221;
        // zzbc and zzaY are built from this call's new zzP, zzH and zzd.
        state.zzbc = (i189 ^ i191) & i222;
        state.zzaY = i170 & i221;
        int i223 = i210 & i201 ^ (i216 ^ i204) ^ i214 ^ i212 ^ state.zzf;
        state.zzf = i223;
        int i224 = i223 ^ i171;
        int i225 = i223 | i171;
        int i226 = ~i171;
        int i227 = i171 & i223;
        state.zzbi = i227;
        int i228 = ~i227 & i171;
        int i229 = i220 ^ (i196 ^ vK & i216);
        int i230 = i219 ^ i215 ^ (i26 | i229 ^ vg & i229) ^ state.zzx;
        state.zzx = i230;
        int i231 = ~i230;
        state.zzaB = i193 & i231;
        state.zzr = i218 ^ (vS | i216 ^ i217) ^ i211 ^ i202 ^ vr;
        int i232 = i92 & ~state.zzbx ^ state.zzaE ^ i207 ^ state.zze;
        state.zze = i232;
        // zzbT and zzbX are read here before their new values are written further down, so this
        // step uses values left by the previous call.
        int i233 = i91 & ~((state.zzbT | i232) ^ state.zzbX);
        int i234 = i13 & i232;
        int i235 = ~i234 & i232;
        int i236 = i234 ^ (vQ | i235);
        int i237 = i21 | i236;
        int i238 = i21 | i235;
        int i239 = i235 ^ i14;
        int i240 = i235 ^ vQ;
        int i241 = vQ | i234;
        state.zzaV = i232 ^ i241 ^ (i21 | i234 ^ i208);
        int i242 = i13 & i22;
        int i243 = i21 | i234 ^ i241;
        int vaX = state.zzaX;
        int vcc = state.zzcc;
        int i244 = i91 & ~(vcc ^ vaX & i232);
        int i245 = i232 & i16;
        int i246 = i21 | i245;
        int i247 = ~i232;
        int vbH = state.zzbH;
        int i248 = state.zzbm ^ (vcc | i232);
        int i249 = state.zzaZ | i232;
        int vbQ = state.zzbQ;
        int i250 = i249 ^ vbQ;
        int i251 = state.zzbE & i232 ^ vbH;
        int i252 = i13 ^ i232;
        int i253 = (i252 ^ i241) & i22;
        int i254 = i252 & i16;
        state.zzau = i242 ^ (i13 & i247 ^ (vQ | i252));
        int i255 = vaX & i247 ^ vbH ^ i233;
        int i256 = i13 ^ i254;
        int i257 = i248 ^ i91 & (vbQ ^ state.zzaU & i247);
        // val still holds the zzal captured at the start, so the new zzal is built from the old
        // one.
        int i258 = state.zzal = i21 & ~i257 ^ i255 ^ val;
        int i259 = i257 & i22 ^ i255 ^ state.zzab;
        state.zzab = i259;
        int i260 = i259 | i165;
        // zzaU and zzbT get the same value; zzcc and zzbQ are then built from it, the new zzab and
        // the new zzD.
        state.zzaU = i260;
        state.zzbT = i260;
        state.zzcc = i165 ^ i260;
        state.zzbQ = i165 ^ i259;
        int i261 = i91 & (state.zzaW & i247 ^ state.zzcg) ^ i251;
        int vJ = state.zzJ;
        int i262 = i250 ^ i244;
        int i263 = (i21 | i261) ^ i262 ^ vJ;
        state.zzJ = i263;
        // zzbE is assigned inside the expression before zzcg is computed from its complement; the
        // old zzbE was already used in i251.
        state.zzcg = ~(state.zzbE = ~i263 & i221) & i221;
        state.zzbm = i263 & i221;
        int i264 = i222 & i263;
        state.zzbv = i264;
        state.zzaO = i221 | i264;
        // Chained assignment gives zzax and zzbe the same value. The same pattern later pairs zzbw
        // with zzaJ, zzaS with zzaX, and zzay with zzaq.
        state.zzbe = state.zzax = i264 & i179;
        state.zzaN = i263 ^ i221;
        int i265 = i221 | i263;
        state.zzch = i265;
        state.zzbw = state.zzaJ = i179 & ~i265;
        state.zzcf = i265 & i179;
        state.zzX = i261 & i21 ^ i262 ^ state.zzX;
        int i266 = ~i13 & i232;
        int i267 = i266 & i16;
        int i268 = i234 ^ i267;
        state.zzbn = i266 ^ i267 ^ i253;
        state.zzaE = i252 ^ i267 ^ i237;
        int i269 = i232 | i13;
        state.zzaW = (i234 ^ i245) & i22 ^ i269;
        int i270 = i245 ^ i21 & (i269 & i16 ^ i269);
        int i271 = (vQ | i269) ^ i269;
        state.zzbZ = i236 ^ (i21 | i271);
        int i272 = i271 ^ i238;
        int i273 = i271 & i21;
        int i274 = i247 & i269;
        int i275 = i274 ^ i23;
        int i276 = i21 | i274;
        int i277 = i239 ^ (i21 | i269 ^ i254);
        // zzaP and zzaK are read here and rewritten further down, and zzc is rewritten on the next
        // line; from there on, i278 carries the new zzc.
        int i278 = i92 & ~state.zzaP ^ state.zzaK ^ i111 ^ vc;
        state.zzc = i278;
        int i279 = ~i278;
        int i280 = i13 & i279;
        int i281 = i278 & i88;
        int i282 = i278 ^ i87;
        int i283 = i278 & i59;
        int i284 = vG & ~(i283 ^ i90);
        int i285 = ~i54;
        int i286 = vy & i278;
        int i287 = i286 & i88;
        int i288 = vG | i286 ^ i283 & i88;
        state.zzbt = i286 ^ (i87 | i278) ^ vG;
        int i289 = ~i286 & i278;
        state.zzbU = i289;
        int i290 = i87 | i289;
        int i291 = i290 & i57;
        state.zzbh = i290 | vG;
        state.zzaP = i289 ^ i281;
        int i292 = vy & i279;
        int i293 = i292 & i88;
        state.zzbB = i289 ^ vG & (i278 ^ i293);
        int i294 = (i292 ^ i89) & i57;
        int i295 = vy | i278;
        state.zzaA = i295 ^ i293 ^ i278 & i57;
        int i296 = i87 | i295;
        state.zzbl = i295 ^ (i286 ^ i296 | vG);
        state.zzbs = i284 ^ i296;
        state.zzbd = i296 ^ i286 & i57;
        state.zzar = i282 ^ i281 & i57;
        int i297 = vy ^ i278;
        int i298 = i87 | i297;
        state.zzas = i298 ^ i278 ^ (i298 | vG);
        state.zzbk = (i296 | vG) ^ (i297 ^ i89);
        state.zzn = i281 ^ vG & (i297 & i88);
        int i299 = i180 | i172;
        int i300 = i252 ^ i245 ^ i243;
        state.zzaR = i294 ^ (i297 ^ i90);
        state.zzbX = i297 ^ i287 ^ i288;
        state.zzbg = i297 ^ i87 ^ i291;
        // zzbA is rewritten inside this expression, while its earlier uses went through vbA, which
        // still holds the old value. zzI is read before its own write on the next line.
        int i301 = i114 ^ vah & (state.zzbA = i100 ^ (vbD ^ state.zzbj & ~i92) & ~vbA)
                ^ state.zzI;
        state.zzI = i301;
        int i302 = (i277 | i301) ^ i275;
        int i303 = ~i301;
        int vY = state.zzY;
        int i304 = i278 ^ i280;
        state.zzbC = ~((i271 ^ i276) & i303 ^ (i274 ^ i273)) & vY;
        int i305 = i13 & i301;
        int i306 = i305 & i285;
        int i307 = i301 | i278;
        int i308 = i307 | i54;
        int i309 = ~(i307 & i279) & i13;
        state.zzbD = (i278 ^ i309) & i285;
        int i310 = i54 | ~i307 & i13;
        int i311 = i278 & i301;
        int i312 = i311 ^ i309;
        int i313 = i312 & i285;
        int i314 = state.zzV = i302 ^ ~(i240 ^ i246 ^ i272 & i303) & vY ^ vV;
        int i315 = i301 & i279;
        int i316 = i13 & i315;
        int i317 = ~i311 & i278;
        int vaI = state.zzaI;
        int i318 = i311 ^ i316;
        int vbb = state.zzbb;
        int i319 = ~vbb;
        int i320 = i311 ^ i13 & i311;
        // zzaH, which fed i20 at the start, gets its new value here from the rows built around the
        // new zzI and zzc.
        state.zzaH = ((i318 ^ i306) & vaI ^ (i320 ^ i308)) & i319;
        int i321 = vaI & i318;
        int i322 = ~(i304 ^ (i307 ^ i316 | i54)) & vaI;
        int i323 = i300 ^ (i301 | i268) ^ ~(i270 ^ i256 & i303) & vY ^ state.zzv;
        state.zzv = i323;
        state.zzaX = state.zzaS = i165 & ~(i223 ^ i323);
        // The new zzbq, together with zzce below, sets i at the start of the next call.
        state.zzbq = i323 & ~i223 ^ i223;
        int i324 = i13 & i303;
        int i325 = ~(i311 ^ i324 ^ i313) & vaI;
        int i326 = (i312 ^ (i324 ^ i278) & i285) & vaI;
        int i327 = i303 & i278;
        int i328 = i13 & i327;
        int i329 = i327 ^ i13;
        int i330 = (i328 ^ (i301 ^ i328 | i54)) & vaI;
        int i331 = i301 ^ i278;
        state.zzav = ~(i320 ^ i54 & (i315 ^ ~i331 & i13)) & vaI;
        int i332 = i314 & i299;
        int i333 = i172 & i183;
        int i334 = i180 ^ i172;
        int i335 = i180 & i181;
        int i336 = i172 & i185;
        int i337 = i299 & i181;
        int i338 = i331 ^ i329 & i285 ^ vaI & (i305 ^ i54 & i329) | vbb;
        int i339 = (i278 & i285 ^ i329 ^ i326) & i319 ^ (i331 ^ i54 ^ i325) ^ vN;
        state.zzN = i339;
        int i340 = i339 | i180;
        int i341 = ~i314;
        int i342 = ~i339;
        int i343 = i180 & i342;
        int i344 = i258 & ~(i343 ^ i332);
        int i345 = (i299 ^ i340) & i314;
        int i346 = i182 ^ i340;
        int i347 = ~i346 & i314;
        int i348 = i180 ^ (i339 | i334);
        int i349 = i192 & i342;
        int i350 = i192 ^ i349;
        state.zzby = i350;
        int i351 = i350 & i183;
        state.zzaQ = i350 & i231;
        int i352 = i339 | i192;
        state.zzaq = state.zzay = (i192 ^ i352) & i180;
        int i353 = i339 | i336;
        state.zzbW = i344 ^ (i346 ^ (i314 | i353));
        int i354 = i299 ^ i353;
        int i355 = i335 & i342;
        int i356 = i172 ^ i355;
        state.zzbP = i356 ^ i340 & i341 ^ i258 & ~(i337 ^ i299 & i342 ^ i345);
        state.zzat = i230 | i180 & ~i352;
        int i357 = i339 | i337;
        state.zzam = (i339 | i299) ^ ~(i182 ^ i357) & i314 ^ i258 & ((i333 ^ i343) & i341 ^ i354);
        int i358 = i337 ^ i357;
        state.zzbx = i258 & ~(i353 ^ i345) ^ (i341 & i358 ^ i354);
        int i359 = i182 ^ i355;
        state.zzan = i258 & ((i299 ^ i339) & i314 ^ i358) ^ (i356 ^ ~(i339 | i172) & i314);
        // zzbG keeps i352, the OR of the new zzN and the new zzaj.
        state.zzbG = i352;
        state.zzaC = i258 & ~(i355 ^ i314 & i342) ^ (i348 ^ ~i359 & i314);
        int i360 = i192 ^ i339;
        state.zzbV = i360;
        state.zzce = i230 | i360 ^ i351;
        state.zzaT = i347 ^ i354 ^ i258 & ~(i358 ^ (i337 ^ i339) & i314);
        int i361 = i223 & i226;
        int i362 = i225 & i226;
        state.zzbH = i258 & (~(i339 ^ i333) & i314 ^ i359) ^ ~(i180 ^ i333 & i342) & i314;
        state.zzbM = i230 | (i180 | i349) ^ i360;
        int i363 = i331 ^ i309 ^ i310 ^ i322;
        int i364 = i329 ^ i54 & i331 ^ i330 ^ i338 ^ state.zzR;
        state.zzR = i364;
        int i365 = ~i364;
        int i366 = i225 & i365;
        state.zzaD = i366;
        int i367 = i362 ^ i366;
        state.zzbI = i367;
        int i368 = i194 & (i227 & i365);
        int i369 = i361 & i365;
        int i370 = i364 | i223;
        int i371 = i194 & (i171 ^ i370);
        int i372 = i223 & i365;
        int i373 = i171 ^ i372;
        int i374 = i364 | i227;
        state.zzbu = i374;
        int i375 = state.zzbJ = i373 ^ (i223 ^ i366 | i194) ^ i263 & ~(i366 ^ i194 & (i224 ^ i364));
        int i376 = state.zzaK = i367 ^ i194 & (i364 | i224) ^ i263 & ~(i228 ^ i369);
        int i377 = state.zzbz = i225 ^ i369;
        int i378 = state.zzap = i227 ^ (i364 | i362) ^ i194 & i367;
        int i379 = i228 ^ i364;
        int i380 = state.zzbK = i373 ^ i194 & i379;
        // The nested assignments run in order zzae, zzaw, zzbF; zzbF also folds in the old zzaI
        // through vaI.
        state.zzbF = (state.zzaw = i263 & ~(i362 ^ i372 ^ i194 & (i225 ^ i372))
                ^ (state.zzae = i379 ^ i194))
                ^ i187 & ~(i361 ^ i364 ^ i368 ^ i263 & (i374 ^ (i227 ^ i370 | i194))) ^ vaI;
        // zzci is written first, then zzba, then zzU, which is combined with its own old value
        // through vU.
        state.zzU = i187 & ~(i228 ^ i263 & (i194 & ~i379 ^ i377))
                ^ (state.zzba = i263 & ~((state.zzci = i223 ^ i372) ^ i194 & ~(i224 ^ i372)) ^ i378) ^ vU;
        // zzcd is written before zzg, and zzg folds in its own old value through vg.
        state.zzg = (i263 & ~((state.zzcd = i227 ^ (i364 | i171)) ^ i371) ^ i380) & i187 ^ i375 ^ vg;
        state.zzaz = i370;
        // Writes happen in order zzbL, zzbo, zzu; zzu is XORed with its own old value.
        state.zzu = (state.zzbo = i187
                & ((state.zzbL = i370 ^ i194 & ~i374) ^ i263 & (i224 & i365)) ^ i376) ^ state.zzu;
        int i381 = i363 ^ (vbb | i317 ^ i13 & i331 ^ i321) ^ state.zzT;
        state.zzT = i381;
        // zzaZ is written inside the expression, then zzbj is built from the new zzab, zzD and
        // zzaZ. zzaL and zzcb below use the same new zzab and zzT, and are the method's last
        // writes.
        state.zzbj = i165 ^ (i259 | (state.zzaZ = i381 | i165));
        state.zzaL = (i259 | i381) ^ i381;
        state.zzcb = i381 & ~i259;
    }
}
