package orion.acquila.libra.core;

import com.pelriren.softpos.model.entity.CardAppInfo;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

// The EMV parameters of a downloaded parameter file: the records SoftPosSession stores in the kernel.
public class EmvParameters {
    @Json(name = "terminal")
    private List<KernelConfig8> terminal;
    @Json(name = "Online")
    private List<KernelConfig6> online;
    @Json(name = "AppList")
    private List<SessionState> appList;
    @Json(name = "RevocationList")
    private List<KernelConfig5> revocationList;
    @Json(name = "CaKeyTable")
    private List<CaKeyEntry> caKeyTable;
    @Json(name = "EntryPoint")
    private List<KernelParams> entryPoint;
    @Json(name = "TerminalDefaults")
    private List<TerminalDefaults> terminalDefaults;
    @Json(name = "ConfigEp")
    private List<KernelConfig3> configEp;
    @Json(name = "AcquirerPrivateTlv")
    private SessionState acquirerPrivateTlv;
    @Json(name = "RdolClear")
    private SessionState rdolClear;
    @Json(name = "Poi")
    private List<PoiSetting> poi;
    @Json(name = "Blacklist")
    private List<BlacklistEntry> blacklist;
    @Json(name = "EntryPointDrl")
    private List<EntryPointDrlEntry> entryPointDrl;
    @Json(name = "CardAppInfo")
    private List<CardAppInfo> cardAppInfo;

    public List<KernelConfig8> getTerminal() {
        return terminal;
    }

    public List<KernelConfig6> getOnline() {
        return online;
    }

    // A copy, so the caller may keep it while the parameters change.
    public List<SessionState> getAppListCopy() {
        return new ArrayList<>(appList);
    }

    public List<KernelConfig5> getRevocationList() {
        return revocationList;
    }

    public List<CaKeyEntry> getCaKeyTable() {
        return caKeyTable;
    }

    public List<KernelParams> getEntryPoint() {
        return entryPoint;
    }

    public List<TerminalDefaults> getTerminalDefaults() {
        return terminalDefaults;
    }

    public List<KernelConfig3> getConfigEp() {
        return configEp;
    }

    public SessionState getAcquirerPrivateTlv() {
        return acquirerPrivateTlv;
    }

    public SessionState getRdolClear() {
        return rdolClear;
    }

    public List<PoiSetting> getPoi() {
        return poi;
    }

    public List<BlacklistEntry> getBlacklist() {
        return blacklist;
    }

    public List<EntryPointDrlEntry> getEntryPointDrl() {
        return entryPointDrl;
    }

    public List<CardAppInfo> getCardAppInfo() {
        return cardAppInfo;
    }
}
