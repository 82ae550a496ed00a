/*
 * A tabbed editor for one speaker: it edits relay bindings, voice commands and sensor automations,
 * controls music playback and manages player access. The constructor copies the handler's initial
 * configuration, runtime and access data into local lists. rebuildWidgets recreates every widget
 * from those lists for the active tab, and applyCurrentEditor writes typed values back before any
 * step that rebuilds (tab switch, row select, scroll, add). Configuration edits stay local until
 * saveAndClose sends the whole configuration as NBT. Music and access buttons send their payloads
 * at once, and a status request every STATUS_REFRESH_TICKS ticks is answered through updateStatus.
 */
package ru.fenmelio.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_5250;

import ru.fenmelio.RedIdAccessData;
import ru.fenmelio.RedIdRole;
import ru.fenmelio.SmartSpeakerScreenHandler;
import ru.fenmelio.SpeakerAccessPayload;
import ru.fenmelio.SpeakerActionPayload;
import ru.fenmelio.SpeakerConfig;
import ru.fenmelio.SpeakerRuntimeData;
import ru.fenmelio.UpdateSpeakerConfigPayload;
import ru.fenmelio.api.AutomationSensorType;
import ru.fenmelio.api.FenmeLioApi;

/**
 * State shared by every tab: one selected index per list (-1 means nothing selected), a single
 * scrollOffset, and the pending values that the cycle buttons change before they are applied.
 */
public final class SmartSpeakerScreen extends class_465<SmartSpeakerScreenHandler> {
    /**
     * Assigned to field_2792 and field_2779 in the constructor; method_2389 fills and outlines
     * exactly this area.
     */
    private static final int SCREEN_WIDTH = 396;
    private static final int SCREEN_HEIGHT = 244;
    /**
     * Tab buttons sit this many pixels below field_2800; all widget coordinates are offsets from
     * field_2776 and field_2800.
     */
    private static final int TAB_Y = 22;
    private static final int TAB_HEIGHT = 18;

    /**
     * These bound both drawn panels vertically and also set the area where method_25401 accepts
     * wheel scrolling.
     */
    private static final int CONTENT_TOP = 44;
    private static final int CONTENT_BOTTOM = 204;
    private static final int LIST_PANEL_X = 8;
    private static final int LIST_PANEL_WIDTH = 172;
    private static final int EDITOR_PANEL_X = 184;
    private static final int EDITOR_PANEL_WIDTH = 204;

    private static final int LIST_X = 12;
    private static final int LIST_WIDTH = 164;
    /**
     * Row i is placed at LIST_ROW_Y + i * LIST_ROW_STEP, so with five rows the last one starts at
     * 50 + 4 * 22 = 138 and ends at 156, above the scroll buttons at SCROLL_Y 164.
     */
    private static final int LIST_ROW_Y = 50;
    private static final int LIST_ROW_HEIGHT = 18;
    private static final int LIST_ROW_STEP = 22;
    private static final int SCROLL_Y = 164;
    private static final int EDITOR_X = 192;
    private static final int EDITOR_WIDTH = 188;
    private static final int BOTTOM_Y = 211;
    /**
     * Number of row buttons built at most; the largest scrollOffset is listSize() - VISIBLE_ROWS,
     * clamped at 0.
     */
    private static final int VISIBLE_ROWS = 5;
    /**
     * method_37432 counts its calls and sends REQUEST_STATUS on every twentieth one.
     */
    private static final int STATUS_REFRESH_TICKS = 20;

    /**
     * Working copies of the configuration; edits, additions and removals happen here and reach the
     * server only through saveAndClose.
     */
    private final List<SpeakerConfig.RelayBinding> relays;
    private final List<SpeakerConfig.VoiceCommand> commands;
    private final List<SpeakerConfig.Automation> automations;
    private final List<AutomationSensorType> sensorTypes;
    /**
     * Replaced in place on each updateStatus, so indices into it such as selectedMember are
     * clamped there.
     */
    private final List<RedIdAccessData.Member> members;
    /**
     * Row buttons currently on screen; entry i shows list index scrollOffset + i, which lets
     * refreshRowLabels relabel rows without rebuilding.
     */
    private final List<class_4185> rowButtons = new ArrayList<>();

    /**
     * Replaced by each updateStatus; device row labels, the music tab and its queue rows read from
     * it.
     */
    private SpeakerRuntimeData runtimeData;
    private Tab activeTab = Tab.DEVICES;
    /**
     * These indices survive tab switches, so each tab reopens on its last selection.
     */
    private int selectedRelay = -1;
    private int selectedCommand = -1;
    private int selectedAutomation = -1;
    private int selectedMember = -1;
    /**
     * One offset shared by all tabs; switchTab resets it to 0 and addListButtons clamps it to the
     * current list.
     */
    private int scrollOffset;
    private int statusRefreshTimer;

    /**
     * Both are null whenever the current editor does not create them; applyCurrentEditor treats
     * null as nothing to apply.
     */
    private class_342 valueField;
    private class_342 groupField;
    /**
     * Pending values of the cycle buttons. They are copied into the lists only by
     * applyCurrentEditor, and rebuilding the command or automation editor reloads them from the
     * stored entry.
     */
    private SpeakerConfig.CommandAction selectedAction = SpeakerConfig.CommandAction.TOGGLE;
    private SpeakerConfig.CommandAction selectedAutomationAction = SpeakerConfig.CommandAction.TOGGLE;
    /**
     * Null when no sensor types exist and no automation supplied one; applyCurrentEditor then
     * skips the automation write.
     */
    private class_2960 selectedSensorId;
    private RedIdRole selectedMemberRole = RedIdRole.USER;
    /**
     * Comes from the access data and is refreshed on each updateStatus; grant, revoke and the
     * access editor are gated on it.
     */
    private boolean canManageAccess;
    /**
     * An empty message draws nothing; each setter of the message also sets its color.
     */
    private class_2561 editorMessage = class_2561.method_43473();
    private int editorMessageColor = 0xFF8F95A3;

    /**
     * new ArrayList copies each list, so removals and set calls here leave the loaded config's
     * lists untouched. Each non-empty list starts with its first entry selected. The first
     * automation's sensor and action replace the default of the first registered sensor and
     * TOGGLE.
     */
    public SmartSpeakerScreen(SmartSpeakerScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = SCREEN_WIDTH;
        this.field_2779 = SCREEN_HEIGHT;
        SpeakerConfig config = SpeakerConfig.fromNbt(handler.getInitialConfiguration());
        this.relays = new ArrayList<>(config.relays());
        this.commands = new ArrayList<>(config.commands());
        this.automations = new ArrayList<>(config.automations());
        this.sensorTypes = FenmeLioApi.getAutomationSensors();
        this.selectedSensorId = this.sensorTypes.isEmpty() ? null : this.sensorTypes.get(0).id();
        this.runtimeData = SpeakerRuntimeData.fromNbt(handler.getInitialRuntimeData());
        RedIdAccessData accessData = RedIdAccessData.fromNbt(handler.getInitialAccessData());
        this.members = new ArrayList<>(accessData.members());
        this.canManageAccess = accessData.canManage();
        if (!this.relays.isEmpty()) {
            this.selectedRelay = 0;
        }
        if (!this.commands.isEmpty()) {
            this.selectedCommand = 0;
        }
        if (!this.automations.isEmpty()) {
            this.selectedAutomation = 0;
            this.selectedSensorId = this.automations.get(0).sensorId();
            this.selectedAutomationAction = this.automations.get(0).action();
        }
        if (!this.members.isEmpty()) {
            this.selectedMember = 0;
            this.selectedMemberRole = this.members.get(0).role();
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.rebuildWidgets();
        this.previewSelectedGroup();
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        if (++this.statusRefreshTimer >= STATUS_REFRESH_TICKS) {
            this.statusRefreshTimer = 0;
            this.sendAction(SpeakerActionPayload.Action.REQUEST_STATUS);
        }
    }

    /**
     * Replies for any other speaker position are ignored. Typed name, focus state and the shown
     * member are read before anything changes, because rebuildWidgets replaces valueField and
     * clamping may move the selection.
     */
    public void updateStatus(class_2338 speakerPos, class_2487 runtimeNbt, class_2487 accessNbt) {
        if (!this.field_2797.getSpeakerPos().equals(speakerPos)) {
            return;
        }
        // The typed text is kept only in add-player mode (no member selected); with a member
        // selected the rebuilt field is refilled from the member list anyway.
        String typedName = this.valueField != null && this.selectedMember < 0 ? this.valueField.method_1882() : "";
        boolean typing = this.valueField != null && this.method_25399() == this.valueField;
        int shownMember = this.selectedMember;
        this.runtimeData = SpeakerRuntimeData.fromNbt(runtimeNbt);
        RedIdAccessData accessData = RedIdAccessData.fromNbt(accessNbt);
        this.members.clear();
        this.members.addAll(accessData.members());
        this.canManageAccess = accessData.canManage();
        // Clamps a selection that now points past a shrunk list: with selectedMember 3 and two
        // members left it becomes 1, and with no members it becomes -1.
        if (this.selectedMember >= this.members.size()) {
            this.selectedMember = this.members.isEmpty() ? -1 : this.members.size() - 1;
        }
        // A role cycled on the Access tab is kept for Grant; it follows the member when the selection
        // moved or another tab is shown.
        if (this.selectedMember >= 0 && (this.selectedMember != shownMember || this.activeTab != Tab.ACCESS)) {
            this.selectedMemberRole = this.members.get(this.selectedMember).role();
        }
        // Music and access widgets read runtime or access data (labels, enabled flags, row count),
        // so they are rebuilt; a name typed for a new grant is put back, and its field keeps the
        // focus. Other tabs only relabel rows, which keeps text typed in their fields and not yet
        // applied.
        if (this.activeTab == Tab.MUSIC || this.activeTab == Tab.ACCESS) {
            this.rebuildWidgets();
            if (this.valueField != null && this.selectedMember < 0) {
                this.valueField.method_1852(typedName);
                if (typing) {
                    this.method_25395(this.valueField);
                }
            }
        } else {
            this.refreshRowLabels();
        }
    }

    /**
     * Everything is removed through method_37067 and recreated, and both fields are nulled first
     * so a stale field from another tab is never read. Text typed but not applied is lost here,
     * which is why switchTab, selectRow, scrollList and the add methods run applyCurrentEditor
     * before calling this.
     */
    private void rebuildWidgets() {
        this.method_37067();
        this.rowButtons.clear();
        this.valueField = null;
        this.groupField = null;

        // Each tab label carries its list's size. The tabs span x 8 to 388 with 2-pixel gaps:
        // 8+82=90, 92+78=170, 172+92=264, 266+62=328 and 330+58=388.
        this.addTab(Tab.DEVICES, class_2561.method_43469("screen.red_station.tab.devices_short", this.relays.size()), 8, 82);
        this.addTab(Tab.COMMANDS, class_2561.method_43469("screen.red_station.tab.commands", this.commands.size()), 92, 78);
        this.addTab(Tab.AUTOMATIONS, class_2561.method_43469("screen.red_station.tab.automations", this.automations.size()), 172, 92);
        this.addTab(Tab.MUSIC, class_2561.method_43469("screen.red_station.tab.music", this.runtimeData.queue().size()), 266, 62);
        this.addTab(Tab.ACCESS, class_2561.method_43469("screen.red_station.tab.access", this.members.size()), 330, 58);
        this.addListButtons();

        switch (this.activeTab) {
            case DEVICES -> this.addDeviceEditor();
            case COMMANDS -> this.addCommandEditor();
            case AUTOMATIONS -> this.addAutomationEditor();
            case MUSIC -> this.addMusicControls();
            case ACCESS -> this.addAccessEditor();
        }

        // Save All spans x 252 to 384 and Cancel spans 184 to 244 on the bottom row; Cancel closes
        // through method_25419 without sending anything.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.save_all"), button -> this.saveAndClose())
                .method_46434(this.field_2776 + 252, this.field_2800 + BOTTOM_Y, 132, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.cancel"), button -> this.method_25419())
                .method_46434(this.field_2776 + 184, this.field_2800 + BOTTOM_Y, 60, 18).method_46431());
    }

    /**
     * The button for the tab already shown gets field_22763 set to false; every other tab button
     * keeps the default.
     */
    private void addTab(Tab tab, class_2561 label, int tabX, int tabWidth) {
        class_4185 button = class_4185.method_46430(label, ignored -> this.switchTab(tab))
                .method_46434(this.field_2776 + tabX, this.field_2800 + TAB_Y, tabWidth, TAB_HEIGHT).method_46431();
        button.field_22763 = this.activeTab != tab;
        this.method_37063(button);
    }

    /**
     * scrollOffset is clamped first because the list may have shrunk since the last build.
     * Example: seven rows and offset 4 give max(0, min(4, 7 - 5)) = 2, so rows 2 to 6 are shown.
     * Each row lambda captures its own list index.
     */
    private void addListButtons() {
        int size = this.listSize();
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, Math.max(0, size - VISIBLE_ROWS)));
        for (int visibleIndex = 0; visibleIndex < VISIBLE_ROWS; visibleIndex++) {
            int index = this.scrollOffset + visibleIndex;
            if (index >= size) {
                break;
            }
            class_4185 row = class_4185.method_46430(this.rowLabel(index), button -> this.selectRow(index))
                    .method_46434(this.field_2776 + LIST_X, this.field_2800 + LIST_ROW_Y + visibleIndex * LIST_ROW_STEP, LIST_WIDTH, LIST_ROW_HEIGHT).method_46431();
            // Queue rows on the music tab get field_22763 set to false, and selectRow ignores the
            // music tab as well.
            if (this.activeTab == Tab.MUSIC) {
                row.field_22763 = false;
            }
            this.rowButtons.add(row);
            this.method_37063(row);
        }

        // Both arrows go through scrollList, so they apply the editor first and can be blocked by
        // a validation error.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("▲"), button -> this.scrollList(-1))
                .method_46434(this.field_2776 + LIST_X, this.field_2800 + SCROLL_Y, 78, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("▼"), button -> this.scrollList(1))
                .method_46434(this.field_2776 + LIST_X + 86, this.field_2800 + SCROLL_Y, 78, 18).method_46431());
    }

    /**
     * With no valid relay selected, no editor widgets are added. createField applies the
     * SpeakerConfig length limits to both fields.
     */
    private void addDeviceEditor() {
        if (this.selectedRelay < 0 || this.selectedRelay >= this.relays.size()) {
            return;
        }
        SpeakerConfig.RelayBinding relay = this.relays.get(this.selectedRelay);
        this.valueField = this.createField(this.field_2776 + EDITOR_X, this.field_2800 + 64,
                SpeakerConfig.MAX_NAME_LENGTH, relay.name(), "screen.red_station.device_name");
        this.groupField = this.createField(this.field_2776 + EDITOR_X, this.field_2800 + 100,
                SpeakerConfig.MAX_GROUP_LENGTH, relay.group(), "screen.red_station.group");
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.apply"),
                        button -> this.applyAndRebuild())
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 132, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.unlink"),
                        button -> this.removeSelectedRelay())
                .method_46434(this.field_2776 + EDITOR_X + 98, this.field_2800 + 132, 90, 18).method_46431());
    }

    /**
     * The add button is placed before the selection check, so it appears even when the list is
     * empty or nothing is selected.
     */
    private void addCommandEditor() {
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.add_command"), button -> this.addCommand())
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 168, EDITOR_WIDTH, TAB_HEIGHT).method_46431());
        if (this.selectedCommand < 0 || this.selectedCommand >= this.commands.size()) {
            return;
        }
        SpeakerConfig.VoiceCommand command = this.commands.get(this.selectedCommand);
        // Reloading the stored action drops a cycled action that was never applied.
        this.selectedAction = command.action();
        this.valueField = this.createField(this.field_2776 + EDITOR_X, this.field_2800 + 64,
                SpeakerConfig.MAX_PHRASE_LENGTH, command.phrase(), "screen.red_station.command_phrase");
        this.groupField = this.createField(this.field_2776 + EDITOR_X, this.field_2800 + 100,
                SpeakerConfig.MAX_GROUP_LENGTH, command.group(), "screen.red_station.group");
        // The cycle button relabels itself instead of rebuilding, so text typed in the two fields
        // survives cycling.
        this.method_37063(class_4185.method_46430(this.actionLabel(), button -> {
                    this.selectedAction = this.selectedAction.next();
                    button.method_25355(this.actionLabel());
                })
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 124, EDITOR_WIDTH, TAB_HEIGHT).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.apply"), button -> this.applyAndRebuild())
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 146, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.delete"), button -> this.removeSelectedCommand())
                .method_46434(this.field_2776 + EDITOR_X + 98, this.field_2800 + 146, 90, 18).method_46431());
    }

    /**
     * No button here changes local state; each sends an action, and the repeat, shuffle and pause
     * labels change only after a later status update rebuilds this tab.
     */
    private void addMusicControls() {
        this.method_37063(class_4185.method_46430(this.musicToggleLabel("repeat", this.runtimeData.repeat()),
                        button -> this.sendAction(SpeakerActionPayload.Action.MUSIC_TOGGLE_REPEAT))
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 108, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(this.musicToggleLabel("shuffle", this.runtimeData.shuffle()),
                        button -> this.sendAction(SpeakerActionPayload.Action.MUSIC_TOGGLE_SHUFFLE))
                .method_46434(this.field_2776 + EDITOR_X + 98, this.field_2800 + 108, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.music.previous"),
                        button -> this.sendAction(SpeakerActionPayload.Action.MUSIC_PREVIOUS))
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 132, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.music.next"),
                        button -> this.sendAction(SpeakerActionPayload.Action.MUSIC_NEXT))
                .method_46434(this.field_2776 + EDITOR_X + 98, this.field_2800 + 132, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471(this.runtimeData.paused()
                                ? "screen.red_station.music.resume" : "screen.red_station.music.pause"),
                        button -> this.sendAction(SpeakerActionPayload.Action.MUSIC_TOGGLE_PAUSE))
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 156, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.music.stop"),
                        button -> this.sendAction(SpeakerActionPayload.Action.MUSIC_STOP))
                .method_46434(this.field_2776 + EDITOR_X + 98, this.field_2800 + 156, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.music.clear_queue"),
                        button -> this.sendAction(SpeakerActionPayload.Action.MUSIC_CLEAR_QUEUE))
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 180, EDITOR_WIDTH, 18).method_46431());
    }

    /**
     * The automation editor has a group field but no valueField, which is why applyCurrentEditor
     * handles this tab before its valueField null check.
     */
    private void addAutomationEditor() {
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.automation.add"), button -> this.addAutomation())
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 168, EDITOR_WIDTH, TAB_HEIGHT).method_46431());
        if (this.selectedAutomation < 0 || this.selectedAutomation >= this.automations.size()) {
            return;
        }

        SpeakerConfig.Automation automation = this.automations.get(this.selectedAutomation);
        // Sensor and action are reset from the stored automation on each rebuild, so an unapplied
        // cycle is dropped.
        this.selectedSensorId = automation.sensorId();
        this.selectedAutomationAction = automation.action();

        this.groupField = this.createField(this.field_2776 + EDITOR_X, this.field_2800 + 64,
                SpeakerConfig.MAX_GROUP_LENGTH, automation.group(), "screen.red_station.group");
        this.method_37063(class_4185.method_46430(this.automationSensorLabel(), button -> {
                    this.cycleAutomationSensor();
                    button.method_25355(this.automationSensorLabel());
                })
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 94, EDITOR_WIDTH, TAB_HEIGHT).method_46431());
        this.method_37063(class_4185.method_46430(this.automationActionLabel(), button -> {
                    this.selectedAutomationAction = this.selectedAutomationAction.next();
                    button.method_25355(this.automationActionLabel());
                })
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 118, EDITOR_WIDTH, TAB_HEIGHT).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.apply"), button -> this.applyAndRebuild())
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 146, 90, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.delete"), button -> this.removeSelectedAutomation())
                .method_46434(this.field_2776 + EDITOR_X + 98, this.field_2800 + 146, 90, 18).method_46431());
    }

    /**
     * Without manage rights no editor widgets are built and method_2388 draws the owner-only text.
     * The name field holds the selected member's name, or is empty in add-player mode; its limit
     * of 16 is set here rather than taken from SpeakerConfig.
     */
    private void addAccessEditor() {
        if (!this.canManageAccess) {
            return;
        }
        String playerName = this.selectedMember >= 0 && this.selectedMember < this.members.size()
                ? this.members.get(this.selectedMember).name() : "";
        this.valueField = this.createField(this.field_2776 + EDITOR_X, this.field_2800 + 64,
                16, playerName, "screen.red_station.access.player");
        // method_1888 receives true only when no member is selected.
        this.valueField.method_1888(this.selectedMember < 0);

        // The role only changes locally here; it is sent when Grant is pressed.
        this.method_37063(class_4185.method_46430(this.accessRoleLabel(), button -> {
                    this.selectedMemberRole = this.selectedMemberRole.nextAssignable();
                    button.method_25355(this.accessRoleLabel());
                })
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 94, EDITOR_WIDTH, TAB_HEIGHT).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.access.grant"),
                        button -> this.grantAccess())
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 122, 90, 18).method_46431());
        class_4185 revoke = class_4185.method_46430(class_2561.method_43471("screen.red_station.access.revoke"),
                        button -> this.revokeAccess())
                .method_46434(this.field_2776 + EDITOR_X + 98, this.field_2800 + 122, 90, 18).method_46431();
        // Revoke keeps field_22763 true only while a member is selected.
        revoke.field_22763 = this.selectedMember >= 0;
        this.method_37063(revoke);
        // Clears the selection and resets the pending role to USER, then rebuilds so the name
        // field starts empty.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.red_station.access.add_player"), button -> {
                    this.selectedMember = -1;
                    this.selectedMemberRole = RedIdRole.USER;
                    this.editorMessage = class_2561.method_43473();
                    this.rebuildWidgets();
                })
                .method_46434(this.field_2776 + EDITOR_X, this.field_2800 + 150, EDITOR_WIDTH, 18).method_46431());
    }

    /**
     * Sends the trimmed name with the pending role id. With a member selected, the field still
     * holds that member's name, so this also resends an existing member with a newly cycled role.
     * The member list changes only when a later updateStatus arrives, so the message reports just
     * that the request was sent.
     */
    private void grantAccess() {
        if (!this.canManageAccess || this.valueField == null) {
            return;
        }
        String playerName = this.valueField.method_1882().trim();
        if (playerName.isEmpty()) {
            this.showError("screen.red_station.access.player_empty");
            return;
        }
        NetworkCompatClient.send(new SpeakerAccessPayload(this.field_2797.getSpeakerPos(),
                SpeakerAccessPayload.Action.GRANT.id(), playerName, this.selectedMemberRole.id()));
        this.editorMessage = class_2561.method_43471("screen.red_station.access.request_sent");
        this.editorMessageColor = 0xFF55FF88;
    }

    /**
     * The member is identified by its UUID string, and the role argument is left empty; the row
     * disappears only after the next status update.
     */
    private void revokeAccess() {
        if (!this.canManageAccess || this.selectedMember < 0 || this.selectedMember >= this.members.size()) {
            return;
        }
        NetworkCompatClient.send(new SpeakerAccessPayload(this.field_2797.getSpeakerPos(),
                SpeakerAccessPayload.Action.REVOKE.id(), this.members.get(this.selectedMember).uuid().toString(), ""));
        this.editorMessage = class_2561.method_43471("screen.red_station.access.request_sent");
        this.editorMessageColor = 0xFF55FF88;
    }

    /**
     * All editor fields share EDITOR_WIDTH and height 18. Each field is registered as a child
     * here, so rebuildWidgets discards it on the next rebuild.
     */
    private class_342 createField(int fieldX, int fieldY, int maxLength, String value, String narrationKey) {
        class_342 field = new class_342(this.field_22793, fieldX, fieldY, EDITOR_WIDTH, 18,
                class_2561.method_43471(narrationKey));
        field.method_1880(maxLength);
        field.method_1852(value);
        this.method_37063(field);
        return field;
    }

    /**
     * A failed apply keeps the current tab and leaves the error that showError set on screen. On
     * success the scroll and message reset before rebuilding.
     */
    private void switchTab(Tab tab) {
        if (!this.applyCurrentEditor()) {
            return;
        }
        this.activeTab = tab;
        this.scrollOffset = 0;
        this.editorMessage = class_2561.method_43473();
        this.rebuildWidgets();
        this.previewSelectedGroup();
    }

    /**
     * Returns without changes when applying the current editor fails. Automation and access
     * selections also load the stored sensor, action or role into the pending fields, so the cycle
     * buttons start from the selected entry.
     */
    private void selectRow(int index) {
        if (this.activeTab == Tab.MUSIC || !this.applyCurrentEditor()) {
            return;
        }
        if (this.activeTab == Tab.DEVICES) {
            this.selectedRelay = index;
        } else if (this.activeTab == Tab.COMMANDS) {
            this.selectedCommand = index;
        } else if (this.activeTab == Tab.AUTOMATIONS) {
            this.selectedAutomation = index;
            this.selectedSensorId = this.automations.get(index).sensorId();
            this.selectedAutomationAction = this.automations.get(index).action();
        } else if (this.activeTab == Tab.ACCESS) {
            this.selectedMember = index;
            this.selectedMemberRole = this.members.get(index).role();
        }
        this.editorMessage = class_2561.method_43473();
        this.rebuildWidgets();
        this.previewSelectedGroup();
    }

    /**
     * Example: with three entries the clamp limit is max(0, 3 - 5) = 0, so scrolling never moves.
     * Applying first keeps typed text, because the rebuild discards the fields.
     */
    private void scrollList(int direction) {
        if (!this.applyCurrentEditor()) {
            return;
        }
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset + direction,
                Math.max(0, this.listSize() - VISIBLE_ROWS)));
        this.rebuildWidgets();
    }

    /**
     * Returns false only when validation fails, after setting an error message; true means either
     * nothing was open to apply or the entry was written. Callers use false to cancel the step
     * they were about to take.
     */
    private boolean applyCurrentEditor() {
        if (this.activeTab == Tab.AUTOMATIONS) {
            // A null groupField means no automation editor was built, for example when nothing was
            // selected at build time.
            if (this.groupField == null || this.selectedAutomation < 0 || this.selectedAutomation >= this.automations.size()
                    || this.selectedSensorId == null) {
                return true;
            }
            SpeakerConfig.Automation updated = new SpeakerConfig.Automation(this.selectedSensorId,
                    this.groupField.method_1882(), this.selectedAutomationAction);
            // Another automation counts as a duplicate only when sensor, normalized group and
            // action all match; the selected entry itself is skipped.
            for (int i = 0; i < this.automations.size(); i++) {
                SpeakerConfig.Automation existing = this.automations.get(i);
                if (i != this.selectedAutomation
                        && existing.sensorId().equals(updated.sensorId())
                        && SpeakerConfig.normalize(existing.group()).equals(SpeakerConfig.normalize(updated.group()))
                        && existing.action() == updated.action()) {
                    this.showError("screen.red_station.error.duplicate_automation");
                    return false;
                }
            }
            this.automations.set(this.selectedAutomation, updated);
            return true;
        }
        // The access tab reaches this point with a valueField but no groupField, so access data is
        // never written by this method.
        if (this.valueField == null || this.groupField == null) {
            return true;
        }
        // Device names and groups are stored as typed, without trimming or validation.
        if (this.activeTab == Tab.DEVICES && this.selectedRelay >= 0 && this.selectedRelay < this.relays.size()) {
            SpeakerConfig.RelayBinding current = this.relays.get(this.selectedRelay);
            this.relays.set(this.selectedRelay, new SpeakerConfig.RelayBinding(current.pos(),
                    this.valueField.method_1882(), this.groupField.method_1882()));
            return true;
        }
        if (this.activeTab != Tab.COMMANDS || this.selectedCommand < 0 || this.selectedCommand >= this.commands.size()) {
            return true;
        }
        // Command phrases are trimmed before both the empty check and the duplicate check, and the
        // trimmed phrase is what gets stored.
        String phrase = this.valueField.method_1882().trim();
        if (phrase.isEmpty()) {
            this.showError("screen.red_station.error.empty_command");
            return false;
        }
        String normalized = SpeakerConfig.normalize(phrase);
        // Duplicates are compared after SpeakerConfig.normalize, skipping the selected command
        // itself.
        for (int i = 0; i < this.commands.size(); i++) {
            if (i != this.selectedCommand && SpeakerConfig.normalize(this.commands.get(i).phrase()).equals(normalized)) {
                this.showError("screen.red_station.error.duplicate_command");
                return false;
            }
        }
        this.commands.set(this.selectedCommand, new SpeakerConfig.VoiceCommand(phrase,
                this.groupField.method_1882(), this.selectedAction));
        return true;
    }

    /**
     * On the access tab this path, also reached through the key handler, grants access instead of
     * applying. On success, the rebuild re-reads the stored entry, so a trimmed phrase shows its
     * trimmed form.
     */
    private void applyAndRebuild() {
        if (this.activeTab == Tab.ACCESS) {
            this.grantAccess();
            return;
        }
        if (this.applyCurrentEditor()) {
            this.editorMessage = class_2561.method_43471("screen.red_station.applied");
            this.editorMessageColor = 0xFF55FF88;
            this.rebuildWidgets();
            this.previewSelectedGroup();
        }
    }

    /**
     * After removal the selection stays at the same index, or moves to the new last entry:
     * removing index 4 of five leaves four entries with index 3 selected.
     */
    private void removeSelectedRelay() {
        if (this.selectedRelay < 0 || this.selectedRelay >= this.relays.size()) {
            return;
        }
        this.relays.remove(this.selectedRelay);
        this.selectedRelay = this.relays.isEmpty() ? -1 : Math.min(this.selectedRelay, this.relays.size() - 1);
        this.rebuildWidgets();
    }

    private void removeSelectedCommand() {
        if (this.selectedCommand < 0 || this.selectedCommand >= this.commands.size()) {
            return;
        }
        this.commands.remove(this.selectedCommand);
        this.selectedCommand = this.commands.isEmpty() ? -1 : Math.min(this.selectedCommand, this.commands.size() - 1);
        this.rebuildWidgets();
    }

    private void removeSelectedAutomation() {
        if (this.selectedAutomation < 0 || this.selectedAutomation >= this.automations.size()) {
            return;
        }
        this.automations.remove(this.selectedAutomation);
        this.selectedAutomation = this.automations.isEmpty() ? -1
                : Math.min(this.selectedAutomation, this.automations.size() - 1);
        this.rebuildWidgets();
    }

    /**
     * The current editor is applied first so its pending edits are not lost. The new command is
     * selected and the list scrolled to its end: with eight commands the offset becomes 3, showing
     * rows 3 to 7.
     */
    private void addCommand() {
        if (!this.applyCurrentEditor()) {
            return;
        }
        if (this.commands.size() >= SpeakerConfig.MAX_COMMANDS) {
            this.showError("screen.red_station.error.command_limit", SpeakerConfig.MAX_COMMANDS);
            return;
        }
        String phrase = this.uniqueNewCommandName();
        this.commands.add(new SpeakerConfig.VoiceCommand(phrase, this.defaultGroup(),
                SpeakerConfig.CommandAction.TOGGLE));
        this.selectedCommand = this.commands.size() - 1;
        this.scrollOffset = Math.max(0, this.commands.size() - VISIBLE_ROWS);
        this.editorMessage = class_2561.method_43473();
        this.rebuildWidgets();
    }

    /**
     * New automations use the first registered sensor and TOGGLE; nothing here rejects a new entry
     * that duplicates an existing one.
     */
    private void addAutomation() {
        if (!this.applyCurrentEditor()) {
            return;
        }
        if (this.automations.size() >= SpeakerConfig.MAX_AUTOMATIONS) {
            this.showError("screen.red_station.error.automation_limit", SpeakerConfig.MAX_AUTOMATIONS);
            return;
        }
        if (this.sensorTypes.isEmpty()) {
            this.showError("screen.red_station.error.no_sensors");
            return;
        }
        SpeakerConfig.Automation automation = new SpeakerConfig.Automation(this.sensorTypes.get(0).id(),
                this.defaultGroup(), SpeakerConfig.CommandAction.TOGGLE);
        this.automations.add(automation);
        this.selectedAutomation = this.automations.size() - 1;
        this.selectedSensorId = automation.sensorId();
        this.selectedAutomationAction = automation.action();
        this.scrollOffset = Math.max(0, this.automations.size() - VISIBLE_ROWS);
        this.editorMessage = class_2561.method_43473();
        this.rebuildWidgets();
    }

    /**
     * Starts at size + 1 and counts up until the normalized name is free. Example: with two
     * commands, one already named with number 3, the name with 3 is taken and the name with 4 is
     * returned.
     */
    private String uniqueNewCommandName() {
        int number = this.commands.size() + 1;
        Set<String> existing = new HashSet<>();
        this.commands.forEach(command -> existing.add(SpeakerConfig.normalize(command.phrase())));
        String candidate = class_2561.method_43469("screen.red_station.new_command_name", number).getString();
        while (existing.contains(SpeakerConfig.normalize(candidate))) {
            candidate = class_2561.method_43469("screen.red_station.new_command_name", ++number).getString();
        }
        return candidate;
    }

    /**
     * The group comes from the first command, else the first relay, else the first automation,
     * else the translated default key.
     */
    private String defaultGroup() {
        if (!this.commands.isEmpty()) {
            return this.commands.get(0).group();
        }
        if (!this.relays.isEmpty()) {
            return this.relays.get(0).group();
        }
        if (!this.automations.isEmpty()) {
            return this.automations.get(0).group();
        }
        return class_2561.method_43471("screen.red_station.default_group").getString();
    }

    /**
     * hasDuplicateCommands checks the whole list, because applyCurrentEditor only checks the
     * selected command against the others. When apply fails without duplicates, its own error
     * stays. On success the full configuration is sent as NBT and the screen closes.
     */
    private void saveAndClose() {
        if (!this.applyCurrentEditor() || this.hasDuplicateCommands()) {
            if (this.hasDuplicateCommands()) {
                this.showError("screen.red_station.error.duplicate_command");
            }
            return;
        }
        NetworkCompatClient.send(new UpdateSpeakerConfigPayload(this.field_2797.getSpeakerPos(),
                new SpeakerConfig(this.relays, this.commands, this.automations).toNbt()));
        this.method_25419();
    }

    private boolean hasDuplicateCommands() {
        Set<String> phrases = new HashSet<>();
        for (SpeakerConfig.VoiceCommand command : this.commands) {
            // Set.add returns false for a normalized phrase already present.
            if (!phrases.add(SpeakerConfig.normalize(command.phrase()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first three tabs with a valid selection send a preview; music, access and empty
     * selections send nothing.
     */
    private void previewSelectedGroup() {
        String group = null;
        if (this.activeTab == Tab.DEVICES && this.selectedRelay >= 0 && this.selectedRelay < this.relays.size()) {
            group = this.relays.get(this.selectedRelay).group();
        } else if (this.activeTab == Tab.COMMANDS && this.selectedCommand >= 0 && this.selectedCommand < this.commands.size()) {
            group = this.commands.get(this.selectedCommand).group();
        } else if (this.activeTab == Tab.AUTOMATIONS && this.selectedAutomation >= 0 && this.selectedAutomation < this.automations.size()) {
            group = this.automations.get(this.selectedAutomation).group();
        }
        if (group != null) {
            NetworkCompatClient.send(new SpeakerActionPayload(this.field_2797.getSpeakerPos(),
                    SpeakerActionPayload.Action.PREVIEW_GROUP, group));
        }
    }

    private void sendAction(SpeakerActionPayload.Action action) {
        NetworkCompatClient.send(new SpeakerActionPayload(this.field_2797.getSpeakerPos(), action));
    }

    /**
     * The arguments fill the translation, as in the command and automation limit messages.
     */
    private void showError(String translationKey, Object... args) {
        this.editorMessage = class_2561.method_43469(translationKey, args);
        this.editorMessageColor = 0xFFFF6666;
    }

    /**
     * The size returned here matches the rows rowLabel can build for the active tab.
     */
    private int listSize() {
        return switch (this.activeTab) {
            case DEVICES -> this.relays.size();
            case COMMANDS -> this.commands.size();
            case AUTOMATIONS -> this.automations.size();
            case MUSIC -> this.runtimeData.queue().size();
            case ACCESS -> this.members.size();
        };
    }

    /**
     * index must be below listSize(). Names and phrases are cut to fixed lengths by shorten so
     * they fit the LIST_WIDTH row.
     */
    private class_2561 rowLabel(int index) {
        return switch (this.activeTab) {
            case DEVICES -> this.relayLabel(this.relays.get(index));
            case COMMANDS -> class_2561.method_43470(shorten(this.commands.get(index).phrase(), 20));
            case AUTOMATIONS -> this.automationLabel(this.automations.get(index));
            case MUSIC -> class_2561.method_43470((index + 1) + ". " + shorten(this.runtimeData.queue().get(index), 20));
            case ACCESS -> class_2561.method_43470(shorten(this.members.get(index).name(), 16)).method_10852(
                    class_2561.method_43470(" [")).method_10852(class_2561.method_43471(this.members.get(index).role().translationKey()))
                    .method_10852(class_2561.method_43470("]"));
        };
    }

    /**
     * A relay that the runtime data does not report is shown as MISSING and unpowered. The label
     * is the connection marker, an extra mark when powered, then the name cut to 13 and the group
     * cut to 7.
     */
    private class_2561 relayLabel(SpeakerConfig.RelayBinding relay) {
        SpeakerRuntimeData.DeviceState state = this.runtimeData.findDevice(relay.pos())
                .orElse(new SpeakerRuntimeData.DeviceState(relay.pos(), SpeakerRuntimeData.Connection.MISSING, false));
        class_124 color = switch (state.connection()) {
            case ONLINE -> class_124.field_1060;
            case OFFLINE -> class_124.field_1061;
            case MISSING -> class_124.field_1063;
        };
        String marker = switch (state.connection()) {
            case ONLINE -> "● ";
            case OFFLINE -> "○ ";
            case MISSING -> "× ";
        };
        class_5250 label = class_2561.method_43470(marker).method_27692(color);
        if (state.powered()) {
            label.method_10852(class_2561.method_43470("⚡ ").method_27692(class_124.field_1054));
        }
        return label.method_10852(class_2561.method_43470(shorten(relay.name(), 13) + " ["
                + shorten(relay.group(), 7) + "]"));
    }

    private class_2561 actionLabel() {
        return class_2561.method_43469("screen.red_station.action_button",
                class_2561.method_43471(this.selectedAction.translationKey()));
    }

    private class_2561 automationLabel(SpeakerConfig.Automation automation) {
        return class_2561.method_43469("screen.red_station.automation.row",
                this.sensorName(automation.sensorId()), shorten(automation.group(), 8));
    }

    private class_2561 automationSensorLabel() {
        return class_2561.method_43469("screen.red_station.automation.sensor_button", this.sensorName(this.selectedSensorId));
    }

    private class_2561 automationActionLabel() {
        return class_2561.method_43469("screen.red_station.action_button",
                class_2561.method_43471(this.selectedAutomationAction.translationKey()));
    }

    /**
     * A null id shows a dash; an id missing from the registered sensor types shows as its raw
     * string.
     */
    private class_2561 sensorName(class_2960 sensorId) {
        if (sensorId == null) {
            return class_2561.method_43470("—");
        }
        return this.sensorTypes.stream()
                .filter(type -> type.id().equals(sensorId))
                .findFirst()
                .map(type -> class_2561.method_43471(type.translationKey()))
                .orElseGet(() -> class_2561.method_43470(sensorId.toString()));
    }

    /**
     * A current id that is not found leaves currentIndex at -1, so the cycle restarts at index 0.
     * With three types and the current at index 2, (2 + 1) % 3 selects index 0.
     */
    private void cycleAutomationSensor() {
        if (this.sensorTypes.isEmpty()) {
            return;
        }
        int currentIndex = -1;
        for (int i = 0; i < this.sensorTypes.size(); i++) {
            if (this.sensorTypes.get(i).id().equals(this.selectedSensorId)) {
                currentIndex = i;
                break;
            }
        }
        this.selectedSensorId = this.sensorTypes.get((currentIndex + 1) % this.sensorTypes.size()).id();
    }

    private class_2561 musicToggleLabel(String name, boolean enabled) {
        return class_2561.method_43469("screen.red_station.music." + name,
                class_2561.method_43471(enabled ? "screen.red_station.on" : "screen.red_station.off"));
    }

    private class_2561 accessRoleLabel() {
        return class_2561.method_43469("screen.red_station.access.role_button",
                class_2561.method_43471(this.selectedMemberRole.translationKey()));
    }

    /**
     * Only existing buttons are relabeled; if the list grew or shrank, the number of rows stays
     * until the next rebuild. Device rows need this because their labels read runtimeData.
     */
    private void refreshRowLabels() {
        for (int i = 0; i < this.rowButtons.size(); i++) {
            int index = this.scrollOffset + i;
            if (index < this.listSize()) {
                this.rowButtons.get(i).method_25355(this.rowLabel(index));
            }
        }
    }

    /**
     * Keeps the result within maxLength by reserving one place for the ellipsis: a 16-character
     * name with a limit of 13 becomes its first 12 characters plus the ellipsis.
     */
    private static String shorten(String value, int maxLength) {
        return value.length() <= maxLength ? value : value.substring(0, maxLength - 1) + "…";
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= this.field_2776 + LIST_PANEL_X && mouseX <= this.field_2776 + LIST_PANEL_X + LIST_PANEL_WIDTH
                && mouseY >= this.field_2800 + CONTENT_TOP && mouseY <= this.field_2800 + CONTENT_BOTTOM && verticalAmount != 0.0D) {
            this.scrollList(verticalAmount > 0.0D ? -1 : 1);
            return true;
        }
        return false;
    }

    /**
     * Forwards to the four-argument form with a horizontal amount of 0.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double verticalAmount) {
        return this.method_25401(mouseX, mouseY, 0.0D, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Either of these key codes applies the editor unless class_437.method_25442() returns
        // true. Other keys but Escape and Tab stay with a focused text field, so the inventory key
        // types there. All other keys go to the superclass.
        if ((keyCode == 257 || keyCode == 335) && !class_437.method_25442()) {
            this.applyAndRebuild();
            return true;
        }
        // The result of the field's own handler is ignored and true is returned, so these keys
        // never reach the superclass while a field qualifies.
        if (keyCode != 256 && keyCode != 258 && this.method_25399() instanceof class_342 field && field.method_20315()) {
            field.method_25404(keyCode, scanCode, modifiers);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800,
                this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, 0xF0161A20);
        context.method_25294(this.field_2776 + LIST_PANEL_X, this.field_2800 + CONTENT_TOP,
                this.field_2776 + LIST_PANEL_X + LIST_PANEL_WIDTH, this.field_2800 + CONTENT_BOTTOM, 0xFF11151B);
        context.method_25294(this.field_2776 + EDITOR_PANEL_X, this.field_2800 + CONTENT_TOP,
                this.field_2776 + EDITOR_PANEL_X + EDITOR_PANEL_WIDTH, this.field_2800 + CONTENT_BOTTOM, 0xFF1D222B);
        int selected = switch (this.activeTab) {
            case DEVICES -> this.selectedRelay;
            case COMMANDS -> this.selectedCommand;
            case AUTOMATIONS -> this.selectedAutomation;
            case MUSIC -> -1;
            case ACCESS -> this.selectedMember;
        };
        if (selected >= this.scrollOffset && selected < this.scrollOffset + VISIBLE_ROWS) {
            int rowY = this.field_2800 + LIST_ROW_Y - 2 + (selected - this.scrollOffset) * LIST_ROW_STEP;
            context.method_49601(this.field_2776 + LIST_X - 2, rowY, 168, LIST_ROW_HEIGHT + 4, 0xFF8B5CF6);
        }
        context.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, 0xFF8B5CF6);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_27534(this.field_22793, this.field_22785, this.field_2792 / 2, 8, 0xFFFFFFFF);
        switch (this.activeTab) {
            case DEVICES -> {
                context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.device_name"), EDITOR_X, 52, 0xFFC7CAD1);
                context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.group"), EDITOR_X, 88, 0xFFC7CAD1);
                context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.status_legend"), LIST_X, 188, 0xFF8F95A3);
                if (this.relays.isEmpty()) {
                    ScreenCompat.drawTextWrapped(context, this.field_22793, class_2561.method_43471("screen.red_station.no_devices"),
                            EDITOR_X, 64, EDITOR_WIDTH, 0xFF8F95A3);
                }
            }
            case COMMANDS -> {
                context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.command_phrase"), EDITOR_X, 52, 0xFFC7CAD1);
                context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.group"), EDITOR_X, 88, 0xFFC7CAD1);
                if (this.commands.isEmpty()) {
                    ScreenCompat.drawTextWrapped(context, this.field_22793, class_2561.method_43471("screen.red_station.no_commands"),
                            EDITOR_X, 64, EDITOR_WIDTH, 0xFF8F95A3);
                }
            }
            case AUTOMATIONS -> {
                context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.group"), EDITOR_X, 52, 0xFFC7CAD1);
                if (this.automations.isEmpty()) {
                    ScreenCompat.drawTextWrapped(context, this.field_22793,
                            class_2561.method_43471("screen.red_station.automation.empty"),
                            EDITOR_X, 64, EDITOR_WIDTH, 0xFF8F95A3);
                }
            }
            case MUSIC -> {
                context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.music.now_playing"),
                        EDITOR_X, 52, 0xFFC7CAD1);
                // Three cases: no current song shows the nothing text, a paused song is wrapped in
                // the paused format, and otherwise the song name is shown as it stands.
                class_2561 current = this.runtimeData.currentSong().isEmpty()
                        ? class_2561.method_43471("screen.red_station.music.nothing")
                        : this.runtimeData.paused()
                        ? class_2561.method_43469("screen.red_station.music.paused_track", this.runtimeData.currentSong())
                        : class_2561.method_43470(this.runtimeData.currentSong());
                ScreenCompat.drawTextWrapped(context, this.field_22793, current, EDITOR_X, 67, EDITOR_WIDTH,
                        this.runtimeData.currentSong().isEmpty() ? 0xFF8F95A3 : 0xFFFFFFFF);
                if (this.runtimeData.queue().isEmpty()) {
                    ScreenCompat.drawTextWrapped(context, this.field_22793,
                            class_2561.method_43471("screen.red_station.music.empty_queue"),
                            LIST_X, 52, LIST_WIDTH, 0xFF8F95A3);
                }
            }
            case ACCESS -> {
                context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.access.player"), EDITOR_X, 52, 0xFFC7CAD1);
                if (!this.canManageAccess) {
                    ScreenCompat.drawTextWrapped(context, this.field_22793,
                            class_2561.method_43471("screen.red_station.access.owner_only"),
                            EDITOR_X, 67, EDITOR_WIDTH, 0xFF8F95A3);
                } else if (this.members.isEmpty()) {
                    ScreenCompat.drawTextWrapped(context, this.field_22793,
                            class_2561.method_43471("screen.red_station.access.no_members"),
                            LIST_X, 52, LIST_WIDTH, 0xFF8F95A3);
                }
            }
        }
        // The message is drawn only when non-empty; switchTab, selectRow, add-player and the add
        // methods clear it.
        if (!this.editorMessage.getString().isEmpty()) {
            ScreenCompat.drawTextWrapped(context, this.field_22793, this.editorMessage, EDITOR_X, 188, EDITOR_WIDTH, this.editorMessageColor);
        }
        context.method_27535(this.field_22793, class_2561.method_43471("screen.red_station.chat_hint"), LIST_X, 217, 0xFF8F95A3);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * The order matches the tab buttons from left to right, and each switch in this class handles
     * all five constants.
     */
    private enum Tab { DEVICES, COMMANDS, AUTOMATIONS, MUSIC, ACCESS }
}
