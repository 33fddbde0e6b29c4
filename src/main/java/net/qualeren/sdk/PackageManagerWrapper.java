/*
 * Makes an add-on's PackageInfo visible to code that looks packages up by name through this
 * package manager. Four lookups test the requested name with isAddon: getPackageInfo and
 * getApplicationInfo, each in an int-flags form and a flags-object form. On a match they return
 * the stored PackageInfo, or its applicationInfo, without calling the host. Every other override
 * passes its arguments to the host PackageManager and returns the host's result or exception
 * unchanged, including the versioned, per-user, uid, resource and query methods, which never
 * consult the add-on. The two references given to the constructor are the only state, and no
 * method reassigns them.
 */
package net.qualeren.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ArchivedPackageInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstallSourceInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.KeySet;
import android.content.pm.ModuleInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SuspendDialogInfo;
import android.content.pm.VerifierDeviceIdentity;
import android.content.pm.VersionedPackage;
import android.content.pm.dex.ArtManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IRemoteCallback;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.os.storage.VolumeInfo;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Package manager given to an add-on's context. It answers getPackageInfo and getApplicationInfo
 * for the add-on's own package name with the add-on's PackageInfo, since the add-on is not
 * installed; every other call goes to the host's package manager.
 */
public class PackageManagerWrapper extends PackageManager {
	/**
	 * Receives every call that is not answered from the add-on. The constructor does not check it
	 * for null, so a null host only fails when a call reaches it: the first non-add-on lookup, or
	 * any of the forwarded methods below, throws a NullPointerException.
	 */
	private PackageManager host;
	/**
	 * Returned by reference from the add-on lookups, so every caller gets this same object, and a
	 * change one caller makes to it is seen by later callers. It may be null: isAddon is then
	 * false for every name, and the wrapper forwards everything to the host.
	 */
	private PackageInfo addon;

	/**
	 * Both references are stored as given, with nothing copied or validated. The add-on's
	 * packageName is read at each lookup rather than captured here, so a name set on the
	 * PackageInfo after construction still takes effect. While that name is null, no requested
	 * name matches it.
	 */
	public PackageManagerWrapper(PackageManager host, PackageInfo addon) {
		this.host = host;
		this.addon = addon;
	}

	/**
	 * Matching uses exact, case-sensitive String.equals. Example: with addon.packageName
	 * "x.y.addon", the name "x.y.addon" matches, while "x.y.Addon" and "x.y.addon:remote" do not
	 * and are forwarded. Testing addon and packageName for null first keeps a missing add-on or a
	 * null argument from throwing here; a null name goes on to the host instead.
	 */
	private boolean isAddon(String packageName) {
		return addon != null && packageName != null && packageName.equals(addon.packageName);
	}

	/**
	 * On the add-on path the flags are ignored. Whatever GET_* bits the caller asks for, it
	 * receives the one stored PackageInfo with only the fields it already holds. Example: a call
	 * with GET_SIGNATURES gets signatures only if the stored object carries them. For other names
	 * the same flags reach the host unchanged.
	 */
	@Override
	public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		// Checked before the host is asked, so the add-on's name never produces a
		// NameNotFoundException; the throws clause applies only to the forwarded branch below.
		if (isAddon(packageName)) {
			return addon;
		}
		// Any other name, including null, gets the host's answer, and any exception the host
		// throws propagates unchanged.
		return host.getPackageInfo(packageName, flags);
	}

	/**
	 * Applies the same rule in the PackageInfoFlags form, so the add-on is found whichever flag
	 * type the caller uses. As with the int overload, the flag bits play no part when the name
	 * matches.
	 */
	@Override
	public PackageInfo getPackageInfo(String packageName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
		if (isAddon(packageName)) {
			return addon;
		}
		return host.getPackageInfo(packageName, flags);
	}

	/**
	 * Answers from the stored PackageInfo rather than from a separate ApplicationInfo, which keeps
	 * the two lookups consistent. For the add-on's name, getApplicationInfo returns the very
	 * object found in getPackageInfo(name).applicationInfo.
	 */
	@Override
	public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		// If the stored PackageInfo has no applicationInfo, this returns null rather than throwing
		// NameNotFoundException. A caller then gets null for a name that getPackageInfo accepts.
		if (isAddon(packageName)) {
			return addon.applicationInfo;
		}
		return host.getApplicationInfo(packageName, flags);
	}

	/**
	 * The ApplicationInfoFlags counterpart, with the same add-on check and the same disregard for
	 * flags on a match.
	 */
	@Override
	public ApplicationInfo getApplicationInfo(String packageName, PackageManager.ApplicationInfoFlags flags) throws PackageManager.NameNotFoundException {
		if (isAddon(packageName)) {
			return addon.applicationInfo;
		}
		return host.getApplicationInfo(packageName, flags);
	}

	// Everything below is generated and simply delegates to the host.
	@Override public void addCrossProfileIntentFilter(IntentFilter filter, int sourceUserId, int targetUserId, int flags) {
		host.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags);
	}
	/**
	 * The listener object is handed over as is, and removeOnPermissionsChangeListener forwards the
	 * same object. A listener added through this wrapper can therefore be removed through it, or
	 * directly on the host.
	 */
	@Override public void addOnPermissionsChangeListener(PackageManager.OnPermissionsChangedListener listener) {
		host.addOnPermissionsChangeListener(listener);
	}
	@Override public void addPackageToPreferred(String packageName) {
		host.addPackageToPreferred(packageName);
	}
	@Override public boolean addPermission(PermissionInfo info) {
		return host.addPermission(info);
	}
	@Override public boolean addPermissionAsync(PermissionInfo info) {
		return host.addPermissionAsync(info);
	}
	@Override public void addPreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
		host.addPreferredActivity(filter, match, set, activity);
	}
	@Override public void addPreferredActivityAsUser(IntentFilter filter, int match, ComponentName[] set, ComponentName activity, int userId) {
		host.addPreferredActivityAsUser(filter, match, set, activity, userId);
	}
	@Override public void addUniquePreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
		host.addUniquePreferredActivity(filter, match, set, activity);
	}
	@Override public boolean addWhitelistedRestrictedPermission(String packageName, String permName, int flags) {
		return host.addWhitelistedRestrictedPermission(packageName, permName, flags);
	}
	@Override public boolean arePermissionsIndividuallyControlled() {
		return host.arePermissionsIndividuallyControlled();
	}
	@Override public Intent buildRequestPermissionsIntent(String[] permissions) {
		return host.buildRequestPermissionsIntent(permissions);
	}
	/**
	 * Both the source and the target names go to the host unchanged. Asking about the add-on's
	 * package name therefore gets the host's answer for that name, not one derived from the stored
	 * PackageInfo. The array form returns the host's array as is.
	 */
	@Override public boolean[] canPackageQuery(String sourcePackageName, String[] targetPackageNames) throws PackageManager.NameNotFoundException {
		return host.canPackageQuery(sourcePackageName, targetPackageNames);
	}
	@Override public boolean canPackageQuery(String sourcePackageName, String targetPackageName) throws PackageManager.NameNotFoundException {
		return host.canPackageQuery(sourcePackageName, targetPackageName);
	}
	@Override public boolean canRequestPackageInstalls() {
		return host.canRequestPackageInstalls();
	}
	@Override public boolean canUserUninstall(String packageName, UserHandle user) {
		return host.canUserUninstall(packageName, user);
	}
	@Override public String[] canonicalToCurrentPackageNames(String[] names) {
		return host.canonicalToCurrentPackageNames(names);
	}
	/**
	 * The check is made by the host for pkgName. The permissions listed in the stored PackageInfo
	 * play no part, even when pkgName is the add-on's name.
	 */
	@Override public int checkPermission(String permName, String pkgName) {
		return host.checkPermission(permName, pkgName);
	}
	@Override public int checkSignatures(int uid1, int uid2) {
		return host.checkSignatures(uid1, uid2);
	}
	@Override public int checkSignatures(String pkg1, String pkg2) {
		return host.checkSignatures(pkg1, pkg2);
	}
	/**
	 * The observer is passed through untouched, so any callback it gets comes from the host. The
	 * wrapper keeps no record of the request.
	 */
	@Override public void clearApplicationUserData(String packageName, IPackageDataObserver observer) {
		host.clearApplicationUserData(packageName, observer);
	}
	@Override public void clearCrossProfileIntentFilters(int sourceUserId) {
		host.clearCrossProfileIntentFilters(sourceUserId);
	}
	@Override public void clearInstantAppCookie() {
		host.clearInstantAppCookie();
	}
	@Override public void clearPackagePreferredActivities(String packageName) {
		host.clearPackagePreferredActivities(packageName);
	}
	@Override public String[] currentToCanonicalPackageNames(String[] names) {
		return host.currentToCanonicalPackageNames(names);
	}
	@Override public void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) {
		host.deleteApplicationCacheFiles(packageName, observer);
	}
	@Override public void deleteApplicationCacheFilesAsUser(String packageName, int userId, IPackageDataObserver observer) {
		host.deleteApplicationCacheFilesAsUser(packageName, userId, observer);
	}
	/**
	 * A delete request is forwarded even for the add-on's name. The wrapper neither intercepts it
	 * nor clears the stored PackageInfo, so getPackageInfo keeps returning the add-on afterwards.
	 */
	@Override public void deletePackage(String packageName, IPackageDeleteObserver observer, int flags) {
		host.deletePackage(packageName, observer, flags);
	}
	@Override public void deletePackageAsUser(String packageName, IPackageDeleteObserver observer, int flags, int userId) {
		host.deletePackageAsUser(packageName, observer, flags, userId);
	}
	@Override public void extendVerificationTimeout(int id, int verificationCodeAtTimeout, long millisecondsToDelay) {
		host.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
	}
	@Override public TypedArray extractPackageItemInfoAttributes(PackageItemInfo info, String name, String rootTag, int[] attributes) {
		return host.extractPackageItemInfoAttributes(info, name, rootTag, attributes);
	}
	@Override public void flushPackageRestrictionsAsUser(int userId) {
		host.flushPackageRestrictionsAsUser(userId);
	}
	@Override public void freeStorage(String volumeUuid, long freeStorageSize, IntentSender pi) {
		host.freeStorage(volumeUuid, freeStorageSize, pi);
	}
	@Override public void freeStorage(long freeStorageSize, IntentSender pi) {
		host.freeStorage(freeStorageSize, pi);
	}
	@Override public void freeStorageAndNotify(String volumeUuid, long idealStorageSize, IPackageDataObserver observer) {
		host.freeStorageAndNotify(volumeUuid, idealStorageSize, observer);
	}
	@Override public void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
		host.freeStorageAndNotify(freeStorageSize, observer);
	}
	@Override public Drawable getActivityBanner(ComponentName activityName) throws PackageManager.NameNotFoundException {
		return host.getActivityBanner(activityName);
	}
	@Override public Drawable getActivityBanner(Intent intent) throws PackageManager.NameNotFoundException {
		return host.getActivityBanner(intent);
	}
	@Override public Drawable getActivityIcon(ComponentName activityName) throws PackageManager.NameNotFoundException {
		return host.getActivityIcon(activityName);
	}
	@Override public Drawable getActivityIcon(Intent intent) throws PackageManager.NameNotFoundException {
		return host.getActivityIcon(intent);
	}
	/**
	 * Component lookups by ComponentName carry no add-on check. A ComponentName inside the
	 * add-on's package is resolved by the host, and the activities in the stored PackageInfo are
	 * not searched, for either flag form.
	 */
	@Override public ActivityInfo getActivityInfo(ComponentName className, PackageManager.ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
		return host.getActivityInfo(className, flags);
	}
	@Override public ActivityInfo getActivityInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
		return host.getActivityInfo(className, flags);
	}
	@Override public Drawable getActivityLogo(ComponentName activityName) throws PackageManager.NameNotFoundException {
		return host.getActivityLogo(activityName);
	}
	@Override public Drawable getActivityLogo(Intent intent) throws PackageManager.NameNotFoundException {
		return host.getActivityLogo(intent);
	}
	@Override public List getAllIntentFilters(String packageName) {
		return host.getAllIntentFilters(packageName);
	}
	@Override public List getAllPermissionGroups(int flags) {
		return host.getAllPermissionGroups(flags);
	}
	@Override public PersistableBundle getAppMetadata(String packageName) throws PackageManager.NameNotFoundException {
		return host.getAppMetadata(packageName);
	}
	@Override public int getAppMetadataSource(String packageName) throws PackageManager.NameNotFoundException {
		return host.getAppMetadataSource(packageName);
	}
	@Override public String getAppPredictionServicePackageName() {
		return host.getAppPredictionServicePackageName();
	}
	@Override public Drawable getApplicationBanner(ApplicationInfo info) {
		return host.getApplicationBanner(info);
	}
	@Override public Drawable getApplicationBanner(String packageName) throws PackageManager.NameNotFoundException {
		return host.getApplicationBanner(packageName);
	}
	/**
	 * The enabled state is the host's answer for the name; the stored applicationInfo's enabled
	 * field is not read here.
	 */
	@Override public int getApplicationEnabledSetting(String packageName) {
		return host.getApplicationEnabledSetting(packageName);
	}
	@Override public boolean getApplicationHiddenSettingAsUser(String packageName, UserHandle user) {
		return host.getApplicationHiddenSettingAsUser(packageName, user);
	}
	/**
	 * The ApplicationInfo is handed to the host as given. A caller holding the add-on's
	 * ApplicationInfo from getApplicationInfo can pass it here, and it is that object the host
	 * loads the icon from; the wrapper supplies no icon of its own.
	 */
	@Override public Drawable getApplicationIcon(ApplicationInfo info) {
		return host.getApplicationIcon(info);
	}
	/**
	 * Unlike getApplicationInfo, the String form has no add-on check, so the add-on's name reaches
	 * the host as is. The ApplicationInfo overload above is the route that carries the add-on's
	 * own object.
	 */
	@Override public Drawable getApplicationIcon(String packageName) throws PackageManager.NameNotFoundException {
		return host.getApplicationIcon(packageName);
	}
	/**
	 * None of the four per-user overloads call isAddon. getApplicationInfoAsUser with the add-on's
	 * name goes to the host, even though getApplicationInfo with the same name returns the stored
	 * object.
	 */
	@Override public ApplicationInfo getApplicationInfoAsUser(String packageName, PackageManager.ApplicationInfoFlags flags, UserHandle user) throws PackageManager.NameNotFoundException {
		return host.getApplicationInfoAsUser(packageName, flags, user);
	}
	@Override public ApplicationInfo getApplicationInfoAsUser(String packageName, PackageManager.ApplicationInfoFlags flags, int userId) throws PackageManager.NameNotFoundException {
		return host.getApplicationInfoAsUser(packageName, flags, userId);
	}
	@Override public ApplicationInfo getApplicationInfoAsUser(String packageName, int flags, UserHandle user) throws PackageManager.NameNotFoundException {
		return host.getApplicationInfoAsUser(packageName, flags, user);
	}
	@Override public ApplicationInfo getApplicationInfoAsUser(String packageName, int flags, int userId) throws PackageManager.NameNotFoundException {
		return host.getApplicationInfoAsUser(packageName, flags, userId);
	}
	/**
	 * The label is produced by the host from the ApplicationInfo it is given. The wrapper adds
	 * nothing for the add-on beyond letting the caller pass the add-on's applicationInfo here.
	 */
	@Override public CharSequence getApplicationLabel(ApplicationInfo info) {
		return host.getApplicationLabel(info);
	}
	@Override public Drawable getApplicationLogo(ApplicationInfo info) {
		return host.getApplicationLogo(info);
	}
	@Override public Drawable getApplicationLogo(String packageName) throws PackageManager.NameNotFoundException {
		return host.getApplicationLogo(packageName);
	}
	@Override public ArchivedPackageInfo getArchivedPackage(String packageName) {
		return host.getArchivedPackage(packageName);
	}
	@Override public ArtManager getArtManager() {
		return host.getArtManager();
	}
	@Override public String getAttentionServicePackageName() {
		return host.getAttentionServicePackageName();
	}
	@Override public CharSequence getBackgroundPermissionOptionLabel() {
		return host.getBackgroundPermissionOptionLabel();
	}
	@Override public Intent getCarLaunchIntentForPackage(String packageName) {
		return host.getCarLaunchIntentForPackage(packageName);
	}
	@Override public ChangedPackages getChangedPackages(int sequenceNumber) {
		return host.getChangedPackages(sequenceNumber);
	}
	@Override public int getComponentEnabledSetting(ComponentName componentName) {
		return host.getComponentEnabledSetting(componentName);
	}
	@Override public List getDeclaredSharedLibraries(String packageName, PackageManager.PackageInfoFlags flags) {
		return host.getDeclaredSharedLibraries(packageName, flags);
	}
	@Override public List getDeclaredSharedLibraries(String packageName, int flags) {
		return host.getDeclaredSharedLibraries(packageName, flags);
	}
	@Override public Drawable getDefaultActivityIcon() {
		return host.getDefaultActivityIcon();
	}
	@Override public String getDefaultBrowserPackageNameAsUser(int userId) {
		return host.getDefaultBrowserPackageNameAsUser(userId);
	}
	@Override public String getDefaultTextClassifierPackageName() {
		return host.getDefaultTextClassifierPackageName();
	}
	/**
	 * Resource lookups that take a package name, a resource id and an ApplicationInfo forward all
	 * three unchanged. With the add-on's ApplicationInfo as appInfo, it is that object the host
	 * receives, while the name alone is never matched against the add-on.
	 */
	@Override public Drawable getDrawable(String packageName, int resId, ApplicationInfo appInfo) {
		return host.getDrawable(packageName, resId, appInfo);
	}
	/**
	 * The executor and callback go straight through, so the callback runs wherever the host
	 * dispatches it through that executor; the wrapper adds no thread change of its own.
	 */
	@Override public void getGroupOfPlatformPermission(String permissionName, Executor executor, Consumer callback) {
		host.getGroupOfPlatformPermission(permissionName, executor, callback);
	}
	@Override public CharSequence getHarmfulAppWarning(String packageName) {
		return host.getHarmfulAppWarning(packageName);
	}
	@Override public IBinder getHoldLockToken() {
		return host.getHoldLockToken();
	}
	/**
	 * The host fills outActivities in place. The wrapper returns the host's ComponentName and
	 * neither adds nor removes entries.
	 */
	@Override public ComponentName getHomeActivities(List outActivities) {
		return host.getHomeActivities(outActivities);
	}
	@Override public String getIncidentReportApproverPackageName() {
		return host.getIncidentReportApproverPackageName();
	}
	@Override public int getInstallReason(String packageName, UserHandle user) {
		return host.getInstallReason(packageName, user);
	}
	/**
	 * Not intercepted. For the add-on's name, the result or NameNotFoundException is whatever the
	 * host reports, independent of the stored PackageInfo.
	 */
	@Override public InstallSourceInfo getInstallSourceInfo(String packageName) throws PackageManager.NameNotFoundException {
		return host.getInstallSourceInfo(packageName);
	}
	@Override public List getInstalledApplications(PackageManager.ApplicationInfoFlags flags) {
		return host.getInstalledApplications(flags);
	}
	@Override public List getInstalledApplications(int flags) {
		return host.getInstalledApplications(flags);
	}
	@Override public List getInstalledApplicationsAsUser(PackageManager.ApplicationInfoFlags flags, int userId) {
		return host.getInstalledApplicationsAsUser(flags, userId);
	}
	@Override public List getInstalledApplicationsAsUser(int flags, int userId) {
		return host.getInstalledApplicationsAsUser(flags, userId);
	}
	@Override public List getInstalledModules(int flags) {
		return host.getInstalledModules(flags);
	}
	/**
	 * The host's list is returned as is, and the wrapper adds no entry for the add-on to it.
	 * Enumerating packages and asking getPackageInfo by name can therefore disagree about whether
	 * the add-on is present. The same holds for every installed-packages and
	 * installed-applications overload here.
	 */
	@Override public List getInstalledPackages(PackageManager.PackageInfoFlags flags) {
		return host.getInstalledPackages(flags);
	}
	@Override public List getInstalledPackages(int flags) {
		return host.getInstalledPackages(flags);
	}
	@Override public List getInstalledPackagesAsUser(PackageManager.PackageInfoFlags flags, int userId) {
		return host.getInstalledPackagesAsUser(flags, userId);
	}
	@Override public List getInstalledPackagesAsUser(int flags, int userId) {
		return host.getInstalledPackagesAsUser(flags, userId);
	}
	@Override public String getInstallerPackageName(String packageName) {
		return host.getInstallerPackageName(packageName);
	}
	@Override public String getInstantAppAndroidId(String packageName, UserHandle user) {
		return host.getInstantAppAndroidId(packageName, user);
	}
	@Override public byte[] getInstantAppCookie() {
		return host.getInstantAppCookie();
	}
	@Override public int getInstantAppCookieMaxBytes() {
		return host.getInstantAppCookieMaxBytes();
	}
	@Override public int getInstantAppCookieMaxSize() {
		return host.getInstantAppCookieMaxSize();
	}
	@Override public Drawable getInstantAppIcon(String packageName) {
		return host.getInstantAppIcon(packageName);
	}
	@Override public ComponentName getInstantAppInstallerComponent() {
		return host.getInstantAppInstallerComponent();
	}
	@Override public ComponentName getInstantAppResolverSettingsComponent() {
		return host.getInstantAppResolverSettingsComponent();
	}
	@Override public List getInstantApps() {
		return host.getInstantApps();
	}
	@Override public InstrumentationInfo getInstrumentationInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
		return host.getInstrumentationInfo(className, flags);
	}
	@Override public List getIntentFilterVerifications(String packageName) {
		return host.getIntentFilterVerifications(packageName);
	}
	@Override public int getIntentVerificationStatusAsUser(String packageName, int userId) {
		return host.getIntentVerificationStatusAsUser(packageName, userId);
	}
	@Override public KeySet getKeySetByAlias(String packageName, String alias) {
		return host.getKeySetByAlias(packageName, alias);
	}
	/**
	 * The launch intent is resolved by the host from its own package data. The activities in the
	 * stored PackageInfo are not consulted, even when packageName is the add-on's.
	 */
	@Override public Intent getLaunchIntentForPackage(String packageName) {
		return host.getLaunchIntentForPackage(packageName);
	}
	@Override public IntentSender getLaunchIntentSenderForPackage(String packageName) {
		return host.getLaunchIntentSenderForPackage(packageName);
	}
	@Override public Intent getLeanbackLaunchIntentForPackage(String packageName) {
		return host.getLeanbackLaunchIntentForPackage(packageName);
	}
	@Override public Set getMimeGroup(String group) {
		return host.getMimeGroup(group);
	}
	@Override public ModuleInfo getModuleInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return host.getModuleInfo(packageName, flags);
	}
	@Override public int getMoveStatus(int moveId) {
		return host.getMoveStatus(moveId);
	}
	/**
	 * The mapping between uids and names is entirely the host's. The add-on's applicationInfo.uid
	 * is not compared here, so the add-on's name appears only if the host itself returns it; the
	 * same goes for getPackagesForUid and getNamesForUids.
	 */
	@Override public String getNameForUid(int uid) {
		return host.getNameForUid(uid);
	}
	@Override public String[] getNamesForUids(int[] uids) {
		return host.getNamesForUids(uids);
	}
	/**
	 * The archive at the given path is parsed by the host, and whatever the host returns is passed
	 * back. The stored PackageInfo is neither returned nor updated, even if the path points at the
	 * add-on's own file.
	 */
	@Override public PackageInfo getPackageArchiveInfo(String archiveFilePath, PackageManager.PackageInfoFlags flags) {
		return host.getPackageArchiveInfo(archiveFilePath, flags);
	}
	@Override public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
		return host.getPackageArchiveInfo(archiveFilePath, flags);
	}
	@Override public List getPackageCandidateVolumes(ApplicationInfo app) {
		return host.getPackageCandidateVolumes(app);
	}
	@Override public VolumeInfo getPackageCurrentVolume(ApplicationInfo app) {
		return host.getPackageCurrentVolume(app);
	}
	@Override public int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
		return host.getPackageGids(packageName);
	}
	@Override public int[] getPackageGids(String packageName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
		return host.getPackageGids(packageName, flags);
	}
	@Override public int[] getPackageGids(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return host.getPackageGids(packageName, flags);
	}
	/**
	 * Unlike the String overloads above, the VersionedPackage forms have no add-on check. A
	 * VersionedPackage naming the add-on is looked up by the host, with its version code and flags
	 * as given.
	 */
	@Override public PackageInfo getPackageInfo(VersionedPackage versionedPackage, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
		return host.getPackageInfo(versionedPackage, flags);
	}
	@Override public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags) throws PackageManager.NameNotFoundException {
		return host.getPackageInfo(versionedPackage, flags);
	}
	/**
	 * The per-user PackageInfo lookups also bypass isAddon. Code that switches from getPackageInfo
	 * to getPackageInfoAsUser stops seeing the stored add-on and gets the host's result for that
	 * name.
	 */
	@Override public PackageInfo getPackageInfoAsUser(String packageName, PackageManager.PackageInfoFlags flags, int userId) throws PackageManager.NameNotFoundException {
		return host.getPackageInfoAsUser(packageName, flags, userId);
	}
	@Override public PackageInfo getPackageInfoAsUser(String packageName, int flags, int userId) throws PackageManager.NameNotFoundException {
		return host.getPackageInfoAsUser(packageName, flags, userId);
	}
	/**
	 * The host's PackageInstaller is returned unwrapped. Calls made through it never pass through
	 * this class, so isAddon does not apply to them.
	 */
	@Override public PackageInstaller getPackageInstaller() {
		return host.getPackageInstaller();
	}
	@Override public void getPackageSizeInfo(String packageName, IPackageStatsObserver observer) {
		host.getPackageSizeInfo(packageName, observer);
	}
	@Override public void getPackageSizeInfoAsUser(String packageName, int userHandle, IPackageStatsObserver observer) {
		host.getPackageSizeInfoAsUser(packageName, userHandle, observer);
	}
	/**
	 * The uid for the add-on's name comes from the host. The add-on lookups above do not extend to
	 * uid queries in any of the getPackageUid or getPackageUidAsUser forms.
	 */
	@Override public int getPackageUid(String packageName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
		return host.getPackageUid(packageName, flags);
	}
	@Override public int getPackageUid(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return host.getPackageUid(packageName, flags);
	}
	@Override public int getPackageUidAsUser(String packageName, PackageManager.PackageInfoFlags flags, int userId) throws PackageManager.NameNotFoundException {
		return host.getPackageUidAsUser(packageName, flags, userId);
	}
	@Override public int getPackageUidAsUser(String packageName, int userId) throws PackageManager.NameNotFoundException {
		return host.getPackageUidAsUser(packageName, userId);
	}
	@Override public int getPackageUidAsUser(String packageName, int flags, int userId) throws PackageManager.NameNotFoundException {
		return host.getPackageUidAsUser(packageName, flags, userId);
	}
	@Override public String[] getPackagesForUid(int uid) {
		return host.getPackagesForUid(uid);
	}
	@Override public List getPackagesHoldingPermissions(String[] permissions, PackageManager.PackageInfoFlags flags) {
		return host.getPackagesHoldingPermissions(permissions, flags);
	}
	@Override public List getPackagesHoldingPermissions(String[] permissions, int flags) {
		return host.getPackagesHoldingPermissions(permissions, flags);
	}
	@Override public String getPermissionControllerPackageName() {
		return host.getPermissionControllerPackageName();
	}
	@Override public int getPermissionFlags(String permName, String packageName, UserHandle user) {
		return host.getPermissionFlags(permName, packageName, user);
	}
	@Override public PermissionGroupInfo getPermissionGroupInfo(String groupName, int flags) throws PackageManager.NameNotFoundException {
		return host.getPermissionGroupInfo(groupName, flags);
	}
	@Override public PermissionInfo getPermissionInfo(String permName, int flags) throws PackageManager.NameNotFoundException {
		return host.getPermissionInfo(permName, flags);
	}
	@Override public void getPlatformPermissionsForGroup(String permissionGroupName, Executor executor, Consumer callback) {
		host.getPlatformPermissionsForGroup(permissionGroupName, executor, callback);
	}
	/**
	 * The host fills outFilters and outActivities in place and returns its count; the wrapper
	 * neither reads nor alters the lists.
	 */
	@Override public int getPreferredActivities(List outFilters, List outActivities, String packageName) {
		return host.getPreferredActivities(outFilters, outActivities, packageName);
	}
	@Override public List getPreferredPackages(int flags) {
		return host.getPreferredPackages(flags);
	}
	@Override public List getPrimaryStorageCandidateVolumes() {
		return host.getPrimaryStorageCandidateVolumes();
	}
	@Override public VolumeInfo getPrimaryStorageCurrentVolume() {
		return host.getPrimaryStorageCurrentVolume();
	}
	@Override public PackageManager.Property getProperty(String propertyName, ComponentName component) throws PackageManager.NameNotFoundException {
		return host.getProperty(propertyName, component);
	}
	@Override public PackageManager.Property getProperty(String propertyName, String packageName) throws PackageManager.NameNotFoundException {
		return host.getProperty(propertyName, packageName);
	}
	@Override public PackageManager.Property getPropertyAsUser(String propertyName, String packageName, String className, int userId) throws PackageManager.NameNotFoundException {
		return host.getPropertyAsUser(propertyName, packageName, className, userId);
	}
	@Override public ProviderInfo getProviderInfo(ComponentName className, PackageManager.ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
		return host.getProviderInfo(className, flags);
	}
	@Override public ProviderInfo getProviderInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
		return host.getProviderInfo(className, flags);
	}
	@Override public ActivityInfo getReceiverInfo(ComponentName className, PackageManager.ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
		return host.getReceiverInfo(className, flags);
	}
	@Override public ActivityInfo getReceiverInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
		return host.getReceiverInfo(className, flags);
	}
	@Override public Resources getResourcesForActivity(ComponentName activityName) throws PackageManager.NameNotFoundException {
		return host.getResourcesForActivity(activityName);
	}
	/**
	 * The ApplicationInfo is passed on as given, so a caller can pass addon.applicationInfo and
	 * have the host build resources from that object. The Configuration overload behaves the same
	 * way with its extra argument.
	 */
	@Override public Resources getResourcesForApplication(ApplicationInfo app) throws PackageManager.NameNotFoundException {
		return host.getResourcesForApplication(app);
	}
	@Override public Resources getResourcesForApplication(ApplicationInfo app, Configuration configuration) throws PackageManager.NameNotFoundException {
		return host.getResourcesForApplication(app, configuration);
	}
	/**
	 * The name is not intercepted. The add-on's package name goes to the host, in contrast to
	 * getApplicationInfo, which answers it locally.
	 */
	@Override public Resources getResourcesForApplication(String appPackageName) throws PackageManager.NameNotFoundException {
		return host.getResourcesForApplication(appPackageName);
	}
	@Override public Resources getResourcesForApplicationAsUser(String appPackageName, int userId) throws PackageManager.NameNotFoundException {
		return host.getResourcesForApplicationAsUser(appPackageName, userId);
	}
	@Override public String getRotationResolverPackageName() {
		return host.getRotationResolverPackageName();
	}
	@Override public String getSdkSandboxPackageName() {
		return host.getSdkSandboxPackageName();
	}
	@Override public ServiceInfo getServiceInfo(ComponentName className, PackageManager.ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
		return host.getServiceInfo(className, flags);
	}
	@Override public ServiceInfo getServiceInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
		return host.getServiceInfo(className, flags);
	}
	@Override public String getServicesSystemSharedLibraryPackageName() {
		return host.getServicesSystemSharedLibraryPackageName();
	}
	@Override public String getSetupWizardPackageName() {
		return host.getSetupWizardPackageName();
	}
	@Override public List getSharedLibraries(PackageManager.PackageInfoFlags flags) {
		return host.getSharedLibraries(flags);
	}
	@Override public List getSharedLibraries(int flags) {
		return host.getSharedLibraries(flags);
	}
	@Override public List getSharedLibrariesAsUser(PackageManager.PackageInfoFlags flags, int userId) {
		return host.getSharedLibrariesAsUser(flags, userId);
	}
	@Override public List getSharedLibrariesAsUser(int flags, int userId) {
		return host.getSharedLibrariesAsUser(flags, userId);
	}
	@Override public String getSharedSystemSharedLibraryPackageName() {
		return host.getSharedSystemSharedLibraryPackageName();
	}
	@Override public KeySet getSigningKeySet(String packageName) {
		return host.getSigningKeySet(packageName);
	}
	@Override public Bundle getSuspendedPackageAppExtras() {
		return host.getSuspendedPackageAppExtras();
	}
	@Override public String getSuspendingPackage(String suspendedPackage) {
		return host.getSuspendingPackage(suspendedPackage);
	}
	@Override public boolean getSyntheticAppDetailsActivityEnabled(String packageName) {
		return host.getSyntheticAppDetailsActivityEnabled(packageName);
	}
	@Override public FeatureInfo[] getSystemAvailableFeatures() {
		return host.getSystemAvailableFeatures();
	}
	@Override public String getSystemCaptionsServicePackageName() {
		return host.getSystemCaptionsServicePackageName();
	}
	@Override public String[] getSystemSharedLibraryNames() {
		return host.getSystemSharedLibraryNames();
	}
	@Override public String getSystemTextClassifierPackageName() {
		return host.getSystemTextClassifierPackageName();
	}
	/**
	 * The host reads the target SDK for the named package. The stored applicationInfo's
	 * targetSdkVersion is not used, even when the name is the add-on's.
	 */
	@Override public int getTargetSdkVersion(String packageName) throws PackageManager.NameNotFoundException {
		return host.getTargetSdkVersion(packageName);
	}
	/**
	 * Follows the same pattern as getDrawable: name, resource id and appInfo are forwarded
	 * unchanged, so the add-on's resources are reached only through the ApplicationInfo the caller
	 * passes.
	 */
	@Override public CharSequence getText(String packageName, int resid, ApplicationInfo appInfo) {
		return host.getText(packageName, resid, appInfo);
	}
	@Override public int getUidForSharedUser(String sharedUserName) throws PackageManager.NameNotFoundException {
		return host.getUidForSharedUser(sharedUserName);
	}
	@Override public String[] getUnsuspendablePackages(String[] packageNames) {
		return host.getUnsuspendablePackages(packageNames);
	}
	@Override public Drawable getUserBadgeForDensity(UserHandle user, int density) {
		return host.getUserBadgeForDensity(user, density);
	}
	@Override public Drawable getUserBadgeForDensityNoBackground(UserHandle user, int density) {
		return host.getUserBadgeForDensityNoBackground(user, density);
	}
	@Override public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle user, Rect badgeLocation, int badgeDensity) {
		return host.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity);
	}
	@Override public Drawable getUserBadgedIcon(Drawable icon, UserHandle user) {
		return host.getUserBadgedIcon(icon, user);
	}
	@Override public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
		return host.getUserBadgedLabel(label, user);
	}
	/**
	 * The wrapper keeps no user id of its own, so the value is always the host's.
	 */
	@Override public int getUserId() {
		return host.getUserId();
	}
	@Override public VerifierDeviceIdentity getVerifierDeviceIdentity() {
		return host.getVerifierDeviceIdentity();
	}
	@Override public String getWellbeingPackageName() {
		return host.getWellbeingPackageName();
	}
	@Override public Set getWhitelistedRestrictedPermissions(String packageName, int flags) {
		return host.getWhitelistedRestrictedPermissions(packageName, flags);
	}
	/**
	 * Forwards the XML resource lookup in the same way as getDrawable and getText. The returned
	 * parser comes from the host.
	 */
	@Override public XmlResourceParser getXml(String packageName, int resid, ApplicationInfo appInfo) {
		return host.getXml(packageName, resid, appInfo);
	}
	@Override public void grantRuntimePermission(String packageName, String permissionName, UserHandle user) {
		host.grantRuntimePermission(packageName, permissionName, user);
	}
	/**
	 * Signing checks, by uid here and by package name below, are answered from what the host
	 * holds. Signing data in the stored PackageInfo is not examined.
	 */
	@Override public boolean hasSigningCertificate(int uid, byte[] certificate, int type) {
		return host.hasSigningCertificate(uid, certificate, type);
	}
	@Override public boolean hasSigningCertificate(String packageName, byte[] certificate, int type) {
		return host.hasSigningCertificate(packageName, certificate, type);
	}
	/**
	 * Device feature queries do not depend on the calling package, so forwarding gives add-on code
	 * the same answer the host's own code would get, for both overloads.
	 */
	@Override public boolean hasSystemFeature(String name) {
		return host.hasSystemFeature(name);
	}
	@Override public boolean hasSystemFeature(String name, int version) {
		return host.hasSystemFeature(name, version);
	}
	@Override public void holdLock(IBinder token, int durationMs) {
		host.holdLock(token, durationMs);
	}
	@Override public int installExistingPackage(String packageName) throws PackageManager.NameNotFoundException {
		return host.installExistingPackage(packageName);
	}
	@Override public int installExistingPackage(String packageName, int installReason) throws PackageManager.NameNotFoundException {
		return host.installExistingPackage(packageName, installReason);
	}
	@Override public int installExistingPackageAsUser(String packageName, int userId) throws PackageManager.NameNotFoundException {
		return host.installExistingPackageAsUser(packageName, userId);
	}
	@Override public boolean isAppArchivable(String packageName) throws PackageManager.NameNotFoundException {
		return host.isAppArchivable(packageName);
	}
	@Override public boolean isAutoRevokeWhitelisted() {
		return host.isAutoRevokeWhitelisted();
	}
	@Override public boolean isAutoRevokeWhitelisted(String packageName) {
		return host.isAutoRevokeWhitelisted(packageName);
	}
	@Override public boolean isDefaultApplicationIcon(Drawable drawable) {
		return host.isDefaultApplicationIcon(drawable);
	}
	@Override public boolean isDeviceUpgrading() {
		return host.isDeviceUpgrading();
	}
	@Override public boolean isInstantApp() {
		return host.isInstantApp();
	}
	@Override public boolean isInstantApp(String packageName) {
		return host.isInstantApp(packageName);
	}
	/**
	 * Not tied to isAddon. A name that getPackageInfo answers locally can still be reported here
	 * as the host sees it.
	 */
	@Override public boolean isPackageAvailable(String packageName) {
		return host.isPackageAvailable(packageName);
	}
	@Override public boolean isPackageQuarantined(String packageName) throws PackageManager.NameNotFoundException {
		return host.isPackageQuarantined(packageName);
	}
	@Override public boolean isPackageStateProtected(String packageName, int userId) {
		return host.isPackageStateProtected(packageName, userId);
	}
	@Override public boolean isPackageStopped(String packageName) throws PackageManager.NameNotFoundException {
		return host.isPackageStopped(packageName);
	}
	@Override public boolean isPackageSuspended() {
		return host.isPackageSuspended();
	}
	@Override public boolean isPackageSuspended(String packageName) throws PackageManager.NameNotFoundException {
		return host.isPackageSuspended(packageName);
	}
	@Override public boolean isPackageSuspendedForUser(String packageName, int userId) {
		return host.isPackageSuspendedForUser(packageName, userId);
	}
	@Override public boolean isPermissionRevokedByPolicy(String permName, String pkgName) {
		return host.isPermissionRevokedByPolicy(permName, pkgName);
	}
	@Override public boolean isSafeMode() {
		return host.isSafeMode();
	}
	@Override public boolean isSignedBy(String packageName, KeySet ks) {
		return host.isSignedBy(packageName, ks);
	}
	@Override public boolean isSignedByExactly(String packageName, KeySet ks) {
		return host.isSignedByExactly(packageName, ks);
	}
	@Override public boolean isUpgrade() {
		return host.isUpgrade();
	}
	@Override public boolean isWirelessConsentModeEnabled() {
		return host.isWirelessConsentModeEnabled();
	}
	/**
	 * itemInfo and appInfo are passed on unchanged. With components and applicationInfo taken from
	 * the add-on's PackageInfo, it is those objects the host loads the icon from.
	 */
	@Override public Drawable loadItemIcon(PackageItemInfo itemInfo, ApplicationInfo appInfo) {
		return host.loadItemIcon(itemInfo, appInfo);
	}
	@Override public Drawable loadUnbadgedItemIcon(PackageItemInfo itemInfo, ApplicationInfo appInfo) {
		return host.loadUnbadgedItemIcon(itemInfo, appInfo);
	}
	@Override public void makeProviderVisible(int recipientUid, String visibleAuthority) {
		host.makeProviderVisible(recipientUid, visibleAuthority);
	}
	@Override public void makeUidVisible(int recipientUid, int visibleUid) {
		host.makeUidVisible(recipientUid, visibleUid);
	}
	@Override public int movePackage(String packageName, VolumeInfo vol) {
		return host.movePackage(packageName, vol);
	}
	@Override public int movePrimaryStorage(VolumeInfo vol) {
		return host.movePrimaryStorage(vol);
	}
	/**
	 * The host applies parserFunction to the manifest and returns its result as a plain Object, so
	 * callers cast it to the type their function produces. An IOException from the host
	 * propagates.
	 */
	@Override public Object parseAndroidManifest(ParcelFileDescriptor apkFileDescriptor, Function parserFunction) throws IOException {
		return host.parseAndroidManifest(apkFileDescriptor, parserFunction);
	}
	@Override public Object parseAndroidManifest(File apkFile, Function parserFunction) throws IOException {
		return host.parseAndroidManifest(apkFile, parserFunction);
	}
	@Override public List queryActivityProperty(String propertyName) {
		return host.queryActivityProperty(propertyName);
	}
	@Override public List queryApplicationProperty(String propertyName) {
		return host.queryApplicationProperty(propertyName);
	}
	/**
	 * Intent resolution in every overload belongs to the host. Receivers declared in the add-on's
	 * PackageInfo are not added to the returned lists, whether flags come as int,
	 * ResolveInfoFlags, user id or UserHandle.
	 */
	@Override public List queryBroadcastReceivers(Intent intent, PackageManager.ResolveInfoFlags flags) {
		return host.queryBroadcastReceivers(intent, flags);
	}
	@Override public List queryBroadcastReceivers(Intent intent, int flags) {
		return host.queryBroadcastReceivers(intent, flags);
	}
	@Override public List queryBroadcastReceivers(Intent intent, int flags, int userId) {
		return host.queryBroadcastReceivers(intent, flags, userId);
	}
	@Override public List queryBroadcastReceiversAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, UserHandle userHandle) {
		return host.queryBroadcastReceiversAsUser(intent, flags, userHandle);
	}
	@Override public List queryBroadcastReceiversAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, int userId) {
		return host.queryBroadcastReceiversAsUser(intent, flags, userId);
	}
	@Override public List queryBroadcastReceiversAsUser(Intent intent, int flags, UserHandle userHandle) {
		return host.queryBroadcastReceiversAsUser(intent, flags, userHandle);
	}
	@Override public List queryBroadcastReceiversAsUser(Intent intent, int flags, int userId) {
		return host.queryBroadcastReceiversAsUser(intent, flags, userId);
	}
	@Override public List queryContentProviders(String processName, int uid, PackageManager.ComponentInfoFlags flags) {
		return host.queryContentProviders(processName, uid, flags);
	}
	@Override public List queryContentProviders(String processName, int uid, PackageManager.ComponentInfoFlags flags, String metaDataKey) {
		return host.queryContentProviders(processName, uid, flags, metaDataKey);
	}
	@Override public List queryContentProviders(String processName, int uid, int flags) {
		return host.queryContentProviders(processName, uid, flags);
	}
	@Override public List queryContentProviders(String processName, int uid, int flags, String metaDataKey) {
		return host.queryContentProviders(processName, uid, flags, metaDataKey);
	}
	@Override public List queryInstrumentation(String targetPackage, int flags) {
		return host.queryInstrumentation(targetPackage, flags);
	}
	/**
	 * Activity queries follow the same rule as receivers: the returned list is the host's, and
	 * activities declared only in the stored PackageInfo never appear in it.
	 */
	@Override public List queryIntentActivities(Intent intent, PackageManager.ResolveInfoFlags flags) {
		return host.queryIntentActivities(intent, flags);
	}
	@Override public List queryIntentActivities(Intent intent, int flags) {
		return host.queryIntentActivities(intent, flags);
	}
	@Override public List queryIntentActivitiesAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, UserHandle user) {
		return host.queryIntentActivitiesAsUser(intent, flags, user);
	}
	@Override public List queryIntentActivitiesAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, int userId) {
		return host.queryIntentActivitiesAsUser(intent, flags, userId);
	}
	@Override public List queryIntentActivitiesAsUser(Intent intent, int flags, UserHandle user) {
		return host.queryIntentActivitiesAsUser(intent, flags, user);
	}
	@Override public List queryIntentActivitiesAsUser(Intent intent, int flags, int userId) {
		return host.queryIntentActivitiesAsUser(intent, flags, userId);
	}
	/**
	 * specifics is an array in this form and a List in the ResolveInfoFlags form; each goes to the
	 * matching host overload without conversion.
	 */
	@Override public List queryIntentActivityOptions(ComponentName caller, Intent[] specifics, Intent intent, int flags) {
		return host.queryIntentActivityOptions(caller, specifics, intent, flags);
	}
	@Override public List queryIntentActivityOptions(ComponentName caller, List specifics, Intent intent, PackageManager.ResolveInfoFlags flags) {
		return host.queryIntentActivityOptions(caller, specifics, intent, flags);
	}
	@Override public List queryIntentContentProviders(Intent intent, PackageManager.ResolveInfoFlags flags) {
		return host.queryIntentContentProviders(intent, flags);
	}
	@Override public List queryIntentContentProviders(Intent intent, int flags) {
		return host.queryIntentContentProviders(intent, flags);
	}
	@Override public List queryIntentContentProvidersAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, UserHandle user) {
		return host.queryIntentContentProvidersAsUser(intent, flags, user);
	}
	@Override public List queryIntentContentProvidersAsUser(Intent intent, int flags, UserHandle user) {
		return host.queryIntentContentProvidersAsUser(intent, flags, user);
	}
	@Override public List queryIntentContentProvidersAsUser(Intent intent, int flags, int userId) {
		return host.queryIntentContentProvidersAsUser(intent, flags, userId);
	}
	/**
	 * Service queries, like the other intent queries, return only what the host resolves. The
	 * wrapper does not filter or add entries for the add-on.
	 */
	@Override public List queryIntentServices(Intent intent, PackageManager.ResolveInfoFlags flags) {
		return host.queryIntentServices(intent, flags);
	}
	@Override public List queryIntentServices(Intent intent, int flags) {
		return host.queryIntentServices(intent, flags);
	}
	@Override public List queryIntentServicesAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, UserHandle user) {
		return host.queryIntentServicesAsUser(intent, flags, user);
	}
	@Override public List queryIntentServicesAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, int userId) {
		return host.queryIntentServicesAsUser(intent, flags, userId);
	}
	@Override public List queryIntentServicesAsUser(Intent intent, int flags, UserHandle user) {
		return host.queryIntentServicesAsUser(intent, flags, user);
	}
	@Override public List queryIntentServicesAsUser(Intent intent, int flags, int userId) {
		return host.queryIntentServicesAsUser(intent, flags, userId);
	}
	@Override public List queryPermissionsByGroup(String groupName, int flags) throws PackageManager.NameNotFoundException {
		return host.queryPermissionsByGroup(groupName, flags);
	}
	@Override public List queryProviderProperty(String propertyName) {
		return host.queryProviderProperty(propertyName);
	}
	@Override public List queryReceiverProperty(String propertyName) {
		return host.queryReceiverProperty(propertyName);
	}
	@Override public List queryServiceProperty(String propertyName) {
		return host.queryServiceProperty(propertyName);
	}
	@Override public void registerDexModule(String dexModule, PackageManager.DexModuleRegisterCallback callback) {
		host.registerDexModule(dexModule, callback);
	}
	/**
	 * The callback is registered on the host with the caller's handler, and unregisterMoveCallback
	 * below forwards the same object, so removing it through this wrapper matches the
	 * registration.
	 */
	@Override public void registerMoveCallback(PackageManager.MoveCallback callback, Handler handler) {
		host.registerMoveCallback(callback, handler);
	}
	@Override public void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
		host.registerPackageMonitorCallback(callback, userId);
	}
	@Override public void relinquishUpdateOwnership(String targetPackage) {
		host.relinquishUpdateOwnership(targetPackage);
	}
	@Override public boolean removeCrossProfileIntentFilter(IntentFilter filter, int sourceUserId, int targetUserId, int flags) {
		return host.removeCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags);
	}
	@Override public void removeOnPermissionsChangeListener(PackageManager.OnPermissionsChangedListener listener) {
		host.removeOnPermissionsChangeListener(listener);
	}
	@Override public void removePackageFromPreferred(String packageName) {
		host.removePackageFromPreferred(packageName);
	}
	@Override public void removePermission(String name) {
		host.removePermission(name);
	}
	@Override public boolean removeWhitelistedRestrictedPermission(String packageName, String permName, int flags) {
		return host.removeWhitelistedRestrictedPermission(packageName, permName, flags);
	}
	@Override public void replacePreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
		host.replacePreferredActivity(filter, match, set, activity);
	}
	@Override public void replacePreferredActivity(IntentFilter filter, int match, List set, ComponentName activity) {
		host.replacePreferredActivity(filter, match, set, activity);
	}
	@Override public void replacePreferredActivityAsUser(IntentFilter filter, int match, ComponentName[] set, ComponentName activity, int userId) {
		host.replacePreferredActivityAsUser(filter, match, set, activity, userId);
	}
	/**
	 * Both checked exceptions come straight from the host's call. The wrapper neither catches nor
	 * wraps them, and the listener is invoked by the host.
	 */
	@Override public void requestChecksums(String packageName, boolean includeSplits, int required, List trustedInstallers, PackageManager.OnChecksumsReadyListener onChecksumsReadyListener) throws CertificateEncodingException, PackageManager.NameNotFoundException {
		host.requestChecksums(packageName, includeSplits, required, trustedInstallers, onChecksumsReadyListener);
	}
	/**
	 * The host's best match is returned unchanged, including its null when nothing resolves.
	 * Activities of the add-on are never offered as a match by the wrapper.
	 */
	@Override public ResolveInfo resolveActivity(Intent intent, PackageManager.ResolveInfoFlags flags) {
		return host.resolveActivity(intent, flags);
	}
	@Override public ResolveInfo resolveActivity(Intent intent, int flags) {
		return host.resolveActivity(intent, flags);
	}
	@Override public ResolveInfo resolveActivityAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, int userId) {
		return host.resolveActivityAsUser(intent, flags, userId);
	}
	@Override public ResolveInfo resolveActivityAsUser(Intent intent, int flags, int userId) {
		return host.resolveActivityAsUser(intent, flags, userId);
	}
	@Override public ProviderInfo resolveContentProvider(String name, PackageManager.ComponentInfoFlags flags) {
		return host.resolveContentProvider(name, flags);
	}
	@Override public ProviderInfo resolveContentProvider(String name, int flags) {
		return host.resolveContentProvider(name, flags);
	}
	@Override public ProviderInfo resolveContentProviderAsUser(String name, PackageManager.ComponentInfoFlags flags, int userId) {
		return host.resolveContentProviderAsUser(name, flags, userId);
	}
	@Override public ProviderInfo resolveContentProviderAsUser(String name, int flags, int userId) {
		return host.resolveContentProviderAsUser(name, flags, userId);
	}
	@Override public ResolveInfo resolveService(Intent intent, PackageManager.ResolveInfoFlags flags) {
		return host.resolveService(intent, flags);
	}
	@Override public ResolveInfo resolveService(Intent intent, int flags) {
		return host.resolveService(intent, flags);
	}
	@Override public ResolveInfo resolveServiceAsUser(Intent intent, PackageManager.ResolveInfoFlags flags, int userId) {
		return host.resolveServiceAsUser(intent, flags, userId);
	}
	@Override public ResolveInfo resolveServiceAsUser(Intent intent, int flags, int userId) {
		return host.resolveServiceAsUser(intent, flags, userId);
	}
	@Override public void revokeRuntimePermission(String packageName, String permName, UserHandle user) {
		host.revokeRuntimePermission(packageName, permName, user);
	}
	@Override public void revokeRuntimePermission(String packageName, String permName, UserHandle user, String reason) {
		host.revokeRuntimePermission(packageName, permName, user, reason);
	}
	@Override public void sendDeviceCustomizationReadyBroadcast() {
		host.sendDeviceCustomizationReadyBroadcast();
	}
	@Override public void setApplicationCategoryHint(String packageName, int categoryHint) {
		host.setApplicationCategoryHint(packageName, categoryHint);
	}
	/**
	 * State changes are made on the host. The stored PackageInfo is not touched, so the enabled
	 * field of the add-on's applicationInfo keeps whatever value it had.
	 */
	@Override public void setApplicationEnabledSetting(String packageName, int newState, int flags) {
		host.setApplicationEnabledSetting(packageName, newState, flags);
	}
	@Override public boolean setApplicationHiddenSettingAsUser(String packageName, boolean hidden, UserHandle user) {
		return host.setApplicationHiddenSettingAsUser(packageName, hidden, user);
	}
	@Override public boolean setAutoRevokeWhitelisted(String packageName, boolean whitelisted) {
		return host.setAutoRevokeWhitelisted(packageName, whitelisted);
	}
	@Override public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags) {
		host.setComponentEnabledSetting(componentName, newState, flags);
	}
	@Override public void setComponentEnabledSettings(List settings) {
		host.setComponentEnabledSettings(settings);
	}
	@Override public boolean setDefaultBrowserPackageNameAsUser(String packageName, int userId) {
		return host.setDefaultBrowserPackageNameAsUser(packageName, userId);
	}
	@Override public String[] setDistractingPackageRestrictions(String[] packages, int distractionFlags) {
		return host.setDistractingPackageRestrictions(packages, distractionFlags);
	}
	@Override public void setHarmfulAppWarning(String packageName, CharSequence warning) {
		host.setHarmfulAppWarning(packageName, warning);
	}
	@Override public void setInstallerPackageName(String targetPackage, String installerPackageName) {
		host.setInstallerPackageName(targetPackage, installerPackageName);
	}
	/**
	 * The cookie array is handed to the host as is; the wrapper keeps no copy. A later
	 * getInstantAppCookie therefore reads the host's stored value.
	 */
	@Override public boolean setInstantAppCookie(byte[] cookie) {
		return host.setInstantAppCookie(cookie);
	}
	@Override public void setKeepUninstalledPackages(List packageList) {
		host.setKeepUninstalledPackages(packageList);
	}
	@Override public void setMimeGroup(String mimeGroup, Set mimeTypes) {
		host.setMimeGroup(mimeGroup, mimeTypes);
	}
	/**
	 * Each of the three setPackagesSuspended overloads goes to the host method with the same
	 * arguments. The returned array is the host's, unfiltered, whether or not it names the add-on.
	 */
	@Override public String[] setPackagesSuspended(String[] packageNames, boolean suspended, PersistableBundle appExtras, PersistableBundle launcherExtras, SuspendDialogInfo dialogInfo) {
		return host.setPackagesSuspended(packageNames, suspended, appExtras, launcherExtras, dialogInfo);
	}
	@Override public String[] setPackagesSuspended(String[] packageNames, boolean suspended, PersistableBundle appExtras, PersistableBundle launcherExtras, SuspendDialogInfo dialogInfo, int flags) {
		return host.setPackagesSuspended(packageNames, suspended, appExtras, launcherExtras, dialogInfo, flags);
	}
	@Override public String[] setPackagesSuspended(String[] packageNames, boolean suspended, PersistableBundle appExtras, PersistableBundle launcherExtras, String dialogMessage) {
		return host.setPackagesSuspended(packageNames, suspended, appExtras, launcherExtras, dialogMessage);
	}
	@Override public void setSyntheticAppDetailsActivityEnabled(String packageName, boolean enabled) {
		host.setSyntheticAppDetailsActivityEnabled(packageName, enabled);
	}
	@Override public void setSystemAppState(String packageName, int state) {
		host.setSystemAppState(packageName, state);
	}
	@Override public void setUpdateAvailable(String packageName, boolean updateAvailable) {
		host.setUpdateAvailable(packageName, updateAvailable);
	}
	@Override public boolean shouldShowNewAppInstalledNotification() {
		return host.shouldShowNewAppInstalledNotification();
	}
	@Override public boolean shouldShowRequestPermissionRationale(String permName) {
		return host.shouldShowRequestPermissionRationale(permName);
	}
	/**
	 * Forwards the same callback object that registerMoveCallback passed on, so it pairs with that
	 * registration.
	 */
	@Override public void unregisterMoveCallback(PackageManager.MoveCallback callback) {
		host.unregisterMoveCallback(callback);
	}
	/**
	 * Pairs with registerPackageMonitorCallback, which passed the same IRemoteCallback to the
	 * host; both go to the same host instance.
	 */
	@Override public void unregisterPackageMonitorCallback(IRemoteCallback callback) {
		host.unregisterPackageMonitorCallback(callback);
	}
	/**
	 * Forwards the cookie unchanged and returns nothing, so any outcome is visible only by reading
	 * the cookie back from the host.
	 */
	@Override public void updateInstantAppCookie(byte[] cookie) {
		host.updateInstantAppCookie(cookie);
	}
	@Override public boolean updateIntentVerificationStatusAsUser(String packageName, int status, int userId) {
		return host.updateIntentVerificationStatusAsUser(packageName, status, userId);
	}
	@Override public void updatePermissionFlags(String permName, String packageName, int flagMask, int flagValues, UserHandle user) {
		host.updatePermissionFlags(permName, packageName, flagMask, flagValues, user);
	}
	/**
	 * The id and verification code are relayed as given, with failedDomains passed through. The
	 * wrapper keeps no record of pending verifications.
	 */
	@Override public void verifyIntentFilter(int id, int verificationCode, List failedDomains) {
		host.verifyIntentFilter(id, verificationCode, failedDomains);
	}
	/**
	 * The install verification response is forwarded with its id unchanged. As with every method
	 * after the add-on lookups, the wrapper adds no state and no checks.
	 */
	@Override public void verifyPendingInstall(int id, int response) {
		host.verifyPendingInstall(id, response);
	}
}
