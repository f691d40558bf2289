/*
 * Runs the in-game pause menu: a list of eight entries that slides in, and eight sub-pages for
 * status, equipment, skills, formations, items, info, party and guide. The owning canvas calls
 * update() to read the static key flags of MainCanvas and change state, and render(Graphics) to
 * draw from that same state; both branch first on mainMenuShowing and then on currentMenu. The
 * cursor fields (cursorPos, scrollOffset, menuTabIndex, menuSelectIndex) are shared by every
 * sub-page, so each page relies on them being reset when it opens or changes list. Input handlers
 * consume each key they act on and write straight into game.hero (equipment, skill levels,
 * inventory, money, battle slots). While dialogShowing is set, page input is blocked until Ok or
 * Alt closes the message, and achievement flags are worked out in init and again after skill
 * changes.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Final class with only instance state; the canvas that creates it keeps the one instance whose
 * cursors and achievement flags persist between frames.
 */
public final class MenuScreen {

	private MainCanvas game;																				//游戏主画布引用
	/**
	 * Range 0..7. Up and Down wrap it on the main list, and the sub-page switches in render and
	 * update both read it, so a page's number must match in both switches.
	 */
	private int currentMenu = 0;																			//主菜单选中项，同时也是当前打开的子页面
	private boolean mainMenuShowing = true;																	//是否显示主菜单
	/**
	 * Grows by 8 per update until it is at least 90, so it goes 0, 8, ..., 88, 96 and stops at 96.
	 * render shows row i only when i >= 8 - menuScrollOffset / 10. Example: at 24, 8 - 2 = 6, so
	 * rows 6 and 7 are visible; from 80 on, all eight rows show.
	 */
	private int menuScrollOffset = 0;																		//主菜单展开动画进度
	/**
	 * Index into game.hero.roles, not a role id. The role id is roles[menuSelectIndex], and that
	 * id is what indexes spriteArray, roleIcon, previewSprites and the hero getters.
	 */
	private int menuSelectIndex = 0;																		//当前选中角色在队伍中的索引
	/**
	 * Meaning depends on the page: on equipment 0 is the slot column and 1 the candidate column;
	 * on items 0..4 pick the five tabs; on info and guide 0..1 pick the two tabs.
	 */
	private int menuTabIndex = 0;																			//子页面标签索引
	private int equipSlot = 0;																				//当前选中的装备栏位
	/**
	 * The list entry under the cursor is cursorPos + scrollOffset; cursorPos is the row (or grid
	 * cell) inside the visible window and scrollOffset is how far the window has moved.
	 */
	private int scrollOffset = 0;																			//列表页面滚动偏移
	private int cursorPos = 0;																				//列表光标位置
	/**
	 * When true, Prev and Next switch tabs on the items page and the grid cursor is hidden.
	 * renderItems sets it back to true whenever the current tab's list is null, so an empty tab
	 * cannot keep grid focus.
	 */
	private boolean controlTabFocus = false;																//物品页面焦点是否在标签栏上
	private boolean dialogShowing = false;																	//是否正在显示消息对话框
	private boolean popupShowing = false;																	//操作菜单是否显示
	private boolean detailShowing = false;																	//物品详情界面是否显示
	/**
	 * Clamped to 0..popupOptions.length - 1 by Up and Down; each time a popup opens it is reset to
	 * 0.
	 */
	private int controlCount = 0;																			//操作菜单当前选中项
	/**
	 * Rebuilt by updateItems each time a popup opens, so its length (2 or 3) depends on the tab
	 * that opened it.
	 */
	private String[] popupOptions = null;																	//操作菜单选项文字
	private String[] sayLines = null;																		//说明文本行数组
	private String menuMessage;																				//菜单提示消息
	private AnimSprite rolePreview = null;																	//角色预览精灵
	private AnimSprite roleDetail = null;																	//图鉴页面的角色精灵
	private String[] statusStrings = null;																	//图鉴页面的角色资料文字
	/**
	 * Filled by inventory.findItem when a recipe detail view opens; a negative entry means that
	 * material was not found, which both the recipe detail drawing and the craft handler check
	 * before indexing inventory.items.
	 */
	private int[] materialIndexes = new int[2];																//合成所需两种材料在物品列表中的索引
	/**
	 * Indexed by role id, so only role ids 0..3 have a preview. Example: role id 0 loads sprite
	 * 31, role id 3 loads sprite 25.
	 */
	private int[] previewSprites = {31, 26,	32, 25};														//各角色预览精灵编号
	/**
	 * Only ever set to true in this class, never cleared. Entries 0..7 match the eight rows the
	 * guide page shows on its second tab.
	 */
	private boolean[] achieved = new boolean[8];															//8个成就是否达成

	/**
	 * init reads game.spriteArray, game.chapter and game.hero at once, so the canvas must have
	 * them ready before creating the menu.
	 */
	MenuScreen(MainCanvas game) {
		this.game = game;
		init();
	}

	//初始化菜单：重置状态、加载说明文字与精灵、检查成就
	private void init() {
		// All cursors start at the top and the main list starts its slide from nothing, so each
		// new menu opens with the same animation.
		menuScrollOffset = 0;
		scrollOffset = 0;
		cursorPos = 0;
		menuTabIndex = 0;
		mainMenuShowing = true;
		detailShowing = false;
		// Puts every role sprite back on action 0 so portraits start from their first animation.
		for (int i = 0; i < game.spriteArray.length; i++) {
			game.spriteArray[i].setAction(0);
		}
		try {
			// Reads the say file at the entry for chapter - 1 and wraps it to 180 px. Any
			// exception leaves a one-entry array so renderInfo can still loop over sayLines.
			sayLines = DrawUtil.wrapLines(DrawUtil.readSayFile("/say/127.say", game.chapter - 1), 180);
		} catch (Exception e) {
			sayLines = new String[1];
			sayLines[0] = "";
		}
		// The preview sprite number is looked up by role id in previewSprites. Example: role id 1 loads
		// "/spr/26.sprite" and "/spr/26.png".
		rolePreview = new AnimSprite(new StringBuffer("/spr/").append(previewSprites[game.hero.roles[menuSelectIndex]]).append(".sprite").toString(), new StringBuffer("/spr/").append(previewSprites[game.hero.roles[menuSelectIndex]]).append(".png").toString());
		rolePreview.setAction(0);
		// The guide sprite and text start on entry 0, matching cursorPos 0 on the guide's first
		// tab.
		roleDetail = new AnimSprite(MainCanvas.spriteFiles(0)[0], MainCanvas.spriteFiles(0)[1]);
		statusStrings = GameData.getCharacterInfo(0);
		// Achievement 0 is earned once the chapter counter reaches 4.
		if (game.chapter >= 4) {
			achieved[0] = true;
		}
		boolean incomplete = false;
		// Only skill slots that are non-null and whose id matches Hero.slotTypes take part. Skipped
		// slots count neither way. Achievement 1 needs any matching skill at max level.
		// Achievement 2 needs no matching skill below max. The loop runs to the length of
		// slotLevels[0] but indexes attributes[0], so attributes[0] must be at least that long.
		for (int i = 0; i < game.hero.slotLevels[0].length; i++) {
			if (game.hero.attributes[0][i] == null || game.hero.attributes[0][i].type != Hero.slotTypes[0][i]) {
				continue;
			}
			if (game.hero.attributes[0][i].level >= game.hero.attributes[0][i].maxLevel) {
				achieved[1] = true;
			} else {
				incomplete = true;
			}
		}
		if (!incomplete) {
			achieved[2] = true;
		}
		// Uses the same rule as the formation page, 10 levels per formation, for the lead role id
		// 0. Example: with 6 formations, level 10 * 5 = 50 is needed, enough to unlock the last
		// one.
		if (game.hero.getLevel(0) >= 10 * (game.hero.formations.length - 1)) {
			achieved[3] = true;
		}
		// Achievement 4 needs a progressCount of at least 5.
		if (game.hero.progressCount >= 5) {
			achieved[4] = true;
		}
		// Achievements 5, 6 and 7 are level thresholds of 20, 30 and 40 for role id 0, so a level
		// of 35 sets 5 and 6 but not 7.
		if (game.hero.getLevel(0) >= 20) {
			achieved[5] = true;
		}
		if (game.hero.getLevel(0) >= 30) {
			achieved[6] = true;
		}
		if (game.hero.getLevel(0) >= 40) {
			achieved[7] = true;
		}
	}

	/**
	 * Draws either the sliding main list or the current sub-page; a pending message is drawn last
	 * so it sits above the page.
	 */
	public final void render(Graphics g) {
		if (mainMenuShowing) {
			// Rows appear from the bottom up as menuScrollOffset grows, giving the slide-in.
			for (int i = 0; i < 8; i++) {
				if (i >= 8 - menuScrollOffset / 10) {
					// The selected row is shifted 20 px right, but only once the slide has reached
					// 90, so no row is highlighted while the list is still moving.
					if (i == currentMenu && menuScrollOffset >= 90) {
						g.drawImage(game.imgLinkBtn, 30, 60 + i * 25, 0);
						// Each row cuts its icon from imgMenuIcon at x = i * 22 and its label from
						// imgMenuText at x = i * 20, so the order of pictures in both strips must
						// follow the currentMenu numbers.
						DrawUtil.drawClipped(g, game.imgMenuIcon, 35, 60 + i * 25, i * 22, 0, 22, 12, 20);
						DrawUtil.drawClipped(g, game.imgMenuText, 15, 60 + i * 25, i * 20, 0, 20, 20, 20);
					} else {
						g.drawImage(game.imgLinkBtn, 10, 60 + i * 25, 0);
						DrawUtil.drawClipped(g, game.imgMenuIcon, 20, 60 + i * 25, i * 22, 0, 22, 12, 20);
						DrawUtil.drawClipped(g, game.imgMenuText, 0, 60 + i * 25, i * 20, 0, 20, 20, 20);
					}
				}
			}
		} else {
			switch (currentMenu) {
			case 0:
				{
					// Status page. Its layout is shared with the portrait part of the skill page
					// and the item detail views.
					MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 112);
					// The clip limits the role sprite to the 84 x 92 portrait frame drawn over it.
					g.setClip(17, 10, 84, 92);
					// Even role ids are drawn from the left edge of the frame (x 17) and odd ones
					// from the right edge (x 101).
					if (game.hero.roles[menuSelectIndex] % 2 == 0) {
						game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 17, 100);
					} else {
						game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 101, 100);
					}
					MainCanvas.drawRegion(g, game.subMenuFrame, 17, 10, 84, 92);
					DrawUtil.drawLabel(g, "1", game.textWhiteBg, 29, 102);
					DrawUtil.drawLabel(g, "3", game.textWhiteBg, 81, 102);
					DrawUtil.drawTile(g, game.imgNumLabel, (byte)4, 37, 102);
					DrawUtil.drawTile(g, game.imgNumLabel, (byte)7, 72, 102);
					g.drawImage(game.roleIcon[game.hero.roles[menuSelectIndex]], 145, 12, 0);
					g.drawImage(game.imgLvLabel, 113, 35, 0);
					// Level is read for the role id, not the party index.
					DrawUtil.drawText(g, new StringBuffer().append(game.hero.getLevel(game.hero.roles[menuSelectIndex])).toString(), game.textOrange, 130, 35);
					for (int i = 0; i < 3; i++) {
						g.drawImage(game.imgSubLabel1[i], 114, 47 + i * 18, 0);
					}
					// Three rows: HP as current/max, MP as current/max, and experience against
					// getLevelCost.
					DrawUtil.drawText(g, new StringBuffer(String.valueOf(game.hero.getHp(game.hero.roles[menuSelectIndex]))).append("/").append(game.hero.getMaxHp(game.hero.roles[menuSelectIndex])).toString(), game.textAttack, 156, 50);
					DrawUtil.drawText(g, new StringBuffer(String.valueOf(game.hero.getMp(game.hero.roles[menuSelectIndex]))).append("/").append(game.hero.getMaxMp(game.hero.roles[menuSelectIndex])).toString(), game.textDef, 156, 68);
					DrawUtil.drawText(g, new StringBuffer(String.valueOf(game.hero.getExp(game.hero.roles[menuSelectIndex]))).append("/").append(game.hero.getLevelCost(game.hero.roles[menuSelectIndex])).toString(), game.textOrange, 156, 86);
					MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 112, 240, 160);
					MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 112, 240, 16);
					g.drawImage(game.imgFxBuff, 119, 118, 0);
					// The buff is shown as 5 % per buffLevel; example buffLevel 3 prints "15%".
					// Nothing is printed at level 0.
					if (game.hero.buffLevel != 0) {
						g.setColor(0);
						g.drawString(new StringBuffer(String.valueOf(5 * game.hero.buffLevel)).append("%").toString(), 160, 140, 0);
					}
					// The preview is advanced here, once per render, so its animation speed
					// follows how often render runs.
					rolePreview.paint(g, 175, 242);
					rolePreview.update();
					// Five stat rows 25 px apart, using label images imgSubLabel1[3..7]; values
					// are drawn at the same rows below.
					for (int i = 0; i < 5; i++) {
						g.drawImage(game.imgLinkBtn, 10, 123 + i * 25, 0);
						g.drawImage(game.imgSubLabel1[i + 3], 13, 127 + i * 25, 0);
					}
					DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getAttack(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 132);
					DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getDefense(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 157);
					DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getSpeed(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 182);
					DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getLuck(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 207);
					// The fifth row shows the shared courage value, not a per-role stat.
					DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.courage).toString(), game.textWhiteBg, 70, 232);
					// Footer shared by every sub-page: money in the dialog box and the back
					// button; the last drawRegion lays panelArray over the whole 240 x 320 screen.
					MainCanvas.drawRegion(g, game.subMenuPanel[3], 0, 271, 240, 49);
					MainCanvas.drawRegion(g, game.panelArray[1], 0, 271, 240, 16);
					g.drawImage(game.imgSkillIcon, 0, 271, 0);
					DrawUtil.drawTile(g, game.imgSkillIcon, (byte)2, 224, 271);
					g.drawImage(game.imgDialogBox, 86, 287, 0);
					DrawUtil.drawText(g, new StringBuffer().append(game.hero.money).toString(), game.textOrange, 113, 292);
					g.drawImage(game.imgBackBtn, 181, 284, 0);
					MainCanvas.drawRegion(g, game.panelArray, 0, 0, 240, 320);
					break;
				}
			case 1:
				renderEquip(g);
				break;
			case 2:
				renderSkill(g);
				break;
			case 3:
				renderFormation(g);
				break;
			case 4:
				renderItems(g);
				break;
			case 5:
				renderInfo(g);
				break;
			case 6:
				renderParty(g);
				break;
			case 7:
				renderGuide(g);
				break;
			default:
				break;
			}
			// Drawn after the page so the message covers it.
			if (dialogShowing) {
				game.drawMessage(g, game.subMenuPanel[0], game.panelArray, menuMessage);
			}
		}
	}

	/**
	 * Advances the slide, then handles at most one key per call for the main list or the current
	 * sub-page.
	 */
	public final void update() {
		if (mainMenuShowing) {
			// The slide keeps advancing even while keys are handled.
			if (menuScrollOffset < 90) {
				menuScrollOffset += 8;
			}
			// Up and Down wrap currentMenu through 0..7; example Up on 0 gives 7.
			if (MainCanvas.keyUp) {
				MainCanvas.consumeKey();
				currentMenu--;
				if (currentMenu < 0) {
					currentMenu = 7;
				}
			} else if (MainCanvas.keyDown) {
				MainCanvas.consumeKey();
				currentMenu++;
				if (currentMenu > 7) {
					currentMenu = 0;
				}
			} else if (MainCanvas.keyOk) {
				MainCanvas.consumeKey();
				menuTabIndex = 0;
				// Some pages need data built before their first frame: the status page rebuilds
				// the preview, the equipment page loads candidates for the current slot and role,
				// and the items page starts with focus on the tab bar.
				switch (currentMenu) {
				case 0:
					rolePreview = new AnimSprite(new StringBuffer("/spr/").append(previewSprites[game.hero.roles[menuSelectIndex]]).append(".sprite").toString(), new StringBuffer("/spr/").append(previewSprites[game.hero.roles[menuSelectIndex]]).append(".png").toString());
					rolePreview.setAction(0);
					break;
				case 1:
					game.hero.loadEquipCandidates(equipSlot, game.hero.roles[menuSelectIndex]);
					break;
				case 4:
					controlTabFocus = true;
					break;
				default:
					break;
				}
				// Every sub-page opens with its list at the top. detailShowing is cleared so
				// that no item detail view is left over from a previous visit.
				scrollOffset = 0;
				cursorPos = 0;
				menuTabIndex = 0;
				mainMenuShowing = false;
				detailShowing = false;
			} else if (MainCanvas.keyBack) {
				MainCanvas.consumeKey();
				rolePreview = null;
				game.back(11);
			}
		} else {
			// Role sprites only animate on sub-pages.
			for (int i = 0; i < game.spriteArray.length; i++) {
				game.spriteArray[i].update();
			}
			// While a message is showing, only Ok or Alt are handled, so the page cannot change
			// under the message.
			if (dialogShowing) {
				if (MainCanvas.keyOk || MainCanvas.keyAlt) {
					MainCanvas.consumeKey();
					dialogShowing = false;
					menuMessage = null;
				}
			} else {
				switch (currentMenu) {
				case 0:
					{
						// Left and Right wrap menuSelectIndex through the party; example with 3
						// roles, Left on 0 gives 2. The preview is rebuilt for the new role id.
						if (game.hero.roles.length > 1) {
							if (MainCanvas.keyLeft) {
								MainCanvas.consumeKey();
								menuSelectIndex--;
								if (menuSelectIndex < 0) {
									menuSelectIndex = game.hero.roles.length - 1;
								}
								rolePreview = new AnimSprite(new StringBuffer("/spr/").append(previewSprites[game.hero.roles[menuSelectIndex]]).append(".sprite").toString(), new StringBuffer("/spr/").append(previewSprites[game.hero.roles[menuSelectIndex]]).append(".png").toString());
								rolePreview.setAction(0);
							} else if (MainCanvas.keyRight) {
								MainCanvas.consumeKey();
								menuSelectIndex++;
								if (menuSelectIndex > game.hero.roles.length - 1) {
									menuSelectIndex = 0;
								}
								rolePreview = new AnimSprite(new StringBuffer("/spr/").append(previewSprites[game.hero.roles[menuSelectIndex]]).append(".sprite").toString(), new StringBuffer("/spr/").append(previewSprites[game.hero.roles[menuSelectIndex]]).append(".png").toString());
								rolePreview.setAction(0);
							}
						}
						// Back returns to the main list with the first entry selected.
						if (MainCanvas.keyBack) {
							MainCanvas.consumeKey();
							mainMenuShowing = true;
							currentMenu = 0;
						}
						break;
					}
				case 1:
					{
						// Slot column: Up and Down wrap equipSlot through 0..4 and reload the
						// candidates for that slot, resetting the candidate window.
						if (menuTabIndex == 0) {
							if (MainCanvas.keyUp) {
								MainCanvas.consumeKey();
								equipSlot--;
								if (equipSlot < 0) {
									equipSlot = 4;
								}
								game.hero.loadEquipCandidates(equipSlot, game.hero.roles[menuSelectIndex]);
								cursorPos = 0;
								scrollOffset = 0;
							} else if (MainCanvas.keyDown) {
								MainCanvas.consumeKey();
								equipSlot++;
								if (equipSlot > 4) {
									equipSlot = 0;
								}
								game.hero.loadEquipCandidates(equipSlot, game.hero.roles[menuSelectIndex]);
								cursorPos = 0;
								scrollOffset = 0;
							} else if (MainCanvas.keyOk) {
								MainCanvas.consumeKey();
								if (game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][equipSlot].id == -1) {
									menuMessage = "\u65e0\u88c5\u5907\u53ef\u4ee5\u5378\u4e0b";
									dialogShowing = true;
								} else {
									// Passing -1, -1 clears the slot; the candidate list is
									// reloaded because the removed item can now be a candidate.
									game.hero.setEquipment(game.hero.roles[menuSelectIndex], equipSlot, -1, -1);
									game.hero.loadEquipCandidates(equipSlot, game.hero.roles[menuSelectIndex]);
									menuMessage = "\u5378\u4e0b\u88c5\u5907\u6210\u529f";
									dialogShowing = true;
								}
							}
						} else if (MainCanvas.keyUp) {
							MainCanvas.consumeKey();
							if (cursorPos == 0) {
								if (scrollOffset == 0) {
									cursorPos = 0;
								} else {
									scrollOffset--;
								}
							} else {
								cursorPos--;
							}
						} else if (MainCanvas.keyDown) {
							MainCanvas.consumeKey();
							// Visible rows are capped at 5. On the last visible row the window
							// scrolls until the bottom row reaches the last entry of setEntries;
							// example with 8 entries the window stops at scrollOffset 3, where row
							// 4 shows entry 7.
							int count = 0;
							if (game.hero.setEntries != null) {
								count = game.hero.equipCandidates.length > 5 ? 5 : game.hero.equipCandidates.length;
							}
							if (cursorPos >= count - 1) {
								cursorPos = count - 1;
								if (game.hero.setEntries != null && cursorPos + scrollOffset < game.hero.setEntries.length - 1) {
									scrollOffset++;
								}
							} else {
								cursorPos++;
							}
						} else if (MainCanvas.keyOk) {
							MainCanvas.consumeKey();
							if (game.hero.equipCandidates[cursorPos + scrollOffset].type == 0 && game.hero.equipCandidates[cursorPos + scrollOffset].job != game.hero.getJob(game.hero.roles[menuSelectIndex])) {
								menuMessage = "\u5f53\u524d\u4e3b\u89d2\u4e0d\u80fd\u88c5\u5907";
								dialogShowing = true;
							} else if (game.hero.equipCandidates[cursorPos + scrollOffset].requiredLevel > game.hero.getLevel(game.hero.roles[menuSelectIndex])) {
								menuMessage = "\u4e3b\u89d2\u7b49\u7ea7\u672a\u8fbe\u5230";
								dialogShowing = true;
							} else {
								// On success the item's id and level go into the current slot, the
								// list is reloaded and focus goes back to the slot column with a
								// success message.
								game.hero.setEquipment(game.hero.roles[menuSelectIndex], equipSlot, game.hero.equipCandidates[cursorPos + scrollOffset].id, game.hero.equipCandidates[cursorPos + scrollOffset].level);
								game.hero.loadEquipCandidates(equipSlot, game.hero.roles[menuSelectIndex]);
								menuTabIndex = 0;
								cursorPos = 0;
								scrollOffset = 0;
								menuMessage = "\u88c5\u5907\u6210\u529f";
								dialogShowing = true;
							}
						}
						// The column can only switch when setEntries is non-null, so with no
						// candidates focus stays in the slot column.
						if (MainCanvas.keyPrev) {
							MainCanvas.consumeKey();
							if (game.hero.setEntries != null) {
								menuTabIndex--;
								if (menuTabIndex < 0) {
									menuTabIndex = 1;
								}
								cursorPos = 0;
								scrollOffset = 0;
							}
						} else if (MainCanvas.keyNext) {
							MainCanvas.consumeKey();
							if (game.hero.setEntries != null) {
								menuTabIndex++;
								if (menuTabIndex > 1) {
									menuTabIndex = 0;
								}
								cursorPos = 0;
								scrollOffset = 0;
							}
						} else if (MainCanvas.keyLeft) {
							MainCanvas.consumeKey();
							menuSelectIndex--;
							if (menuSelectIndex < 0) {
								menuSelectIndex = game.hero.roles.length - 1;
							}
							cursorPos = 0;
							scrollOffset = 0;
							menuTabIndex = 0;
							game.hero.loadEquipCandidates(equipSlot, game.hero.roles[menuSelectIndex]);
						} else if (MainCanvas.keyRight) {
							MainCanvas.consumeKey();
							menuSelectIndex++;
							if (menuSelectIndex > game.hero.roles.length - 1) {
								menuSelectIndex = 0;
							}
							cursorPos = 0;
							scrollOffset = 0;
							menuTabIndex = 0;
							game.hero.loadEquipCandidates(equipSlot, game.hero.roles[menuSelectIndex]);
						} else if (MainCanvas.keyBack) {
							MainCanvas.consumeKey();
							mainMenuShowing = true;
							currentMenu = 0;
						}
						break;
					}
				case 2:
					updateSkill();
					break;
				case 3:
					// Formation list: same window scrolling as other lists, with up to 6 visible
					// rows.
					if (MainCanvas.keyUp) {
						MainCanvas.consumeKey();
						if (cursorPos == 0) {
							if (scrollOffset == 0) {
								cursorPos = 0;
							} else {
								scrollOffset--;
							}
						} else {
							cursorPos--;
						}
					} else if (MainCanvas.keyDown) {
						MainCanvas.consumeKey();
						int count = 0;
						if (game.hero.formations != null) {
							count = game.hero.formations.length > 6 ? 6 : game.hero.formations.length;
						}
						if (cursorPos >= count - 1) {
							cursorPos = count - 1;
							if (game.hero.formations != null && cursorPos + scrollOffset < game.hero.formations.length - 1) {
								scrollOffset++;
							}
						} else {
							cursorPos++;
						}
					} else if (MainCanvas.keyAlt || MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						if (game.hero.getLevel(0) >= 10 * (cursorPos + scrollOffset)) {
							game.hero.formationIndex = cursorPos + scrollOffset;
						} else {
							menuMessage = "\u8fd8\u672a\u5f97\u5230\u6b64\u9635\u6cd5";
							dialogShowing = true;
						}
					} else if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						mainMenuShowing = true;
						currentMenu = 0;
					}
					break;
				case 4:
					updateItems();
					break;
				// Info page: Prev and Next toggle between the text tab and the technique list.
				case 5:
					if (MainCanvas.keyPrev) {
						MainCanvas.consumeKey();
						menuTabIndex--;
						if (menuTabIndex < 0) {
							menuTabIndex = 1;
						}
					} else if (MainCanvas.keyNext) {
						MainCanvas.consumeKey();
						menuTabIndex++;
						if (menuTabIndex > 1) {
							menuTabIndex = 0;
						}
					}
					// Back also clears the cursor so the next page opens at the top.
					if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						mainMenuShowing = true;
						currentMenu = 0;
						cursorPos = 0;
						scrollOffset = 0;
					}
					// Only the technique tab has a cursor; on the text tab the handler stops here.
					if (menuTabIndex != 1) {
						break;
					}
					if (MainCanvas.keyUp) {
						MainCanvas.consumeKey();
						cursorPos--;
						if (cursorPos < 0) {
							cursorPos = 0;
						}
					}
					// Down moves to at most techniqueList.length - 1 with no scrolling; with fewer
					// than 2 entries the cursor stays put.
					if (MainCanvas.keyDown) {
						MainCanvas.consumeKey();
						if (game.techniqueList == null) {
							cursorPos = 0;
							scrollOffset = 0;
						} else if (game.techniqueList.length >= 2 && cursorPos < game.techniqueList.length - 1) {
							cursorPos++;
						}
					}
					break;
				case 6:
					// Party list: a window of at most 2 cards that scrolls one role at a time.
					if (MainCanvas.keyUp) {
						MainCanvas.consumeKey();
						if (cursorPos == 0) {
							if (scrollOffset == 0) {
								cursorPos = 0;
							} else {
								scrollOffset--;
							}
						} else {
							cursorPos--;
						}
					} else if (MainCanvas.keyDown) {
						MainCanvas.consumeKey();
						int count = game.hero.roles.length > 2 ? 2 : game.hero.roles.length;
						if (cursorPos >= count - 1) {
							cursorPos = count - 1;
							if (cursorPos + scrollOffset < game.hero.roles.length - 1) {
								scrollOffset++;
							}
						} else {
							cursorPos++;
						}
					} else if (MainCanvas.keyAlt || MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						int result = addToParty(cursorPos + scrollOffset);
						if (result == 1) {
							menuMessage = "\u8d85\u8fc7\u6700\u5927\u4eba\u6570";
							dialogShowing = true;
						} else if (result == 2) {
							menuMessage = "\u4e3b\u89d2\u4e0d\u80fd\u79bb\u5f00\u961f\u4f0d";
							dialogShowing = true;
						} else if (result == 3) {
							menuMessage = "\u8981\u6218\u6597\u5fc5\u6709\u4e00\u4eba\u6d3b";
							dialogShowing = true;
						}
					} else if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						mainMenuShowing = true;
						currentMenu = 0;
					}
					break;
				case 7:
					// Guide page: switching tab goes back to entry 0 and reloads the guide sprite
					// and text for it.
					if (MainCanvas.keyPrev) {
						MainCanvas.consumeKey();
						menuTabIndex--;
						if (menuTabIndex < 0) {
							menuTabIndex = 1;
						}
						cursorPos = 0;
						scrollOffset = 0;
						roleDetail = new AnimSprite(MainCanvas.spriteFiles(GameData.characterSprites[cursorPos])[0], MainCanvas.spriteFiles(GameData.characterSprites[cursorPos])[1]);
						statusStrings = GameData.getCharacterInfo(cursorPos);
					} else if (MainCanvas.keyNext) {
						MainCanvas.consumeKey();
						menuTabIndex++;
						if (menuTabIndex > 1) {
							menuTabIndex = 0;
						}
						cursorPos = 0;
						scrollOffset = 0;
						roleDetail = new AnimSprite(MainCanvas.spriteFiles(GameData.characterSprites[cursorPos])[0], MainCanvas.spriteFiles(GameData.characterSprites[cursorPos])[1]);
						statusStrings = GameData.getCharacterInfo(cursorPos);
					} else if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						mainMenuShowing = true;
						currentMenu = 0;
					}
					// Character tab: cursorPos alone picks the entry, clamped to 0..29, and each
					// move reloads the sprite through GameData.characterSprites and the text
					// through getCharacterInfo.
					if (menuTabIndex == 0) {
						if (MainCanvas.keyUp) {
							MainCanvas.consumeKey();
							cursorPos--;
							if (cursorPos < 0) {
								cursorPos = 0;
							}
							roleDetail = new AnimSprite(MainCanvas.spriteFiles(GameData.characterSprites[cursorPos])[0], MainCanvas.spriteFiles(GameData.characterSprites[cursorPos])[1]);
							statusStrings = GameData.getCharacterInfo(cursorPos);
						} else if (MainCanvas.keyDown) {
							MainCanvas.consumeKey();
							cursorPos++;
							if (cursorPos > 29) {
								cursorPos = 29;
							}
							roleDetail = new AnimSprite(MainCanvas.spriteFiles(GameData.characterSprites[cursorPos])[0], MainCanvas.spriteFiles(GameData.characterSprites[cursorPos])[1]);
							statusStrings = GameData.getCharacterInfo(cursorPos);
						}
					} else if (menuTabIndex == 1) {
						if (MainCanvas.keyUp) {
							MainCanvas.consumeKey();
							if (cursorPos == 0) {
								if (scrollOffset == 0) {
									cursorPos = 0;
								} else {
									scrollOffset--;
								}
							} else {
								cursorPos--;
							}
						} else if (MainCanvas.keyDown) {
							MainCanvas.consumeKey();
							if (cursorPos >= 5) {
								cursorPos = 5;
								if (cursorPos + scrollOffset < 7) {
									scrollOffset++;
								}
							} else {
								cursorPos++;
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	//绘制装备页面（子页面1）
	private void renderEquip(Graphics g) {
		MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 150);
		g.setClip(10, 40, 84, 92);
		// Same portrait logic as the status page, moved down to y 130 inside the frame at y 40.
		if (game.hero.roles[menuSelectIndex] % 2 == 0) {
			game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 10, 130);
		} else {
			game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 94, 130);
		}
		MainCanvas.drawRegion(g, game.subMenuFrame, 10, 40, 84, 92);
		DrawUtil.drawLabel(g, "1", game.textWhiteBg, 22, 132);
		DrawUtil.drawLabel(g, "3", game.textWhiteBg, 74, 132);
		DrawUtil.drawTile(g, game.imgNumLabel, (byte)4, 30, 132);
		DrawUtil.drawTile(g, game.imgNumLabel, (byte)7, 65, 132);
		g.drawImage(game.roleIcon[game.hero.roles[menuSelectIndex]], 12, 6, 0);
		// Two label images (HP, MP) followed by four stat labels from imgSubLabel1[3..6], 18 px
		// apart, matching the six values drawn next.
		for (int i = 0; i < 2; i++) {
			g.drawImage(game.imgSubLabel1[i], 119, 22 + i * 18, 0);
		}
		for (int i = 0; i < 4; i++) {
			g.drawImage(game.imgSubLabel1[i + 3], 119, 22 + 18 * (i + 2), 0);
		}
		DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getMaxHp(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 159, 25);
		DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getMaxMp(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 159, 43);
		DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getAttack(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 159, 61);
		DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getDefense(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 159, 79);
		DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getSpeed(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 159, 97);
		DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getLuck(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 159, 115);
		//显示换上所选装备后各项属性的变化
		if (menuTabIndex == 1 && game.hero.setEntries != null) {
			// Each delta is the preview value with setEntries[row] (id, level) placed in the
			// current slot minus the current value. Example: attack 40 now and 52 in preview
			// prints "+12"; zero or less prints with no plus, as "0" or "-5".
			int hpDiff = game.hero.previewMaxHp(game.hero.roles[menuSelectIndex], equipSlot, game.hero.setEntries[cursorPos + scrollOffset][0], game.hero.setEntries[cursorPos + scrollOffset][1]) - game.hero.getMaxHp(game.hero.roles[menuSelectIndex]);
			int mpDiff = game.hero.previewMaxMp(game.hero.roles[menuSelectIndex], equipSlot, game.hero.setEntries[cursorPos + scrollOffset][0], game.hero.setEntries[cursorPos + scrollOffset][1]) - game.hero.getMaxMp(game.hero.roles[menuSelectIndex]);
			int attackDiff = game.hero.previewAttack(game.hero.roles[menuSelectIndex], equipSlot, game.hero.setEntries[cursorPos + scrollOffset][0], game.hero.setEntries[cursorPos + scrollOffset][1]) - game.hero.getAttack(game.hero.roles[menuSelectIndex]);
			int defenseDiff = game.hero.previewDefense(game.hero.roles[menuSelectIndex], equipSlot, game.hero.setEntries[cursorPos + scrollOffset][0], game.hero.setEntries[cursorPos + scrollOffset][1]) - game.hero.getDefense(game.hero.roles[menuSelectIndex]);
			int speedDiff = game.hero.previewSpeed(game.hero.roles[menuSelectIndex], equipSlot, game.hero.setEntries[cursorPos + scrollOffset][0], game.hero.setEntries[cursorPos + scrollOffset][1]) - game.hero.getSpeed(game.hero.roles[menuSelectIndex]);
			int luckDiff = game.hero.previewLuck(game.hero.roles[menuSelectIndex], equipSlot, game.hero.setEntries[cursorPos + scrollOffset][0], game.hero.setEntries[cursorPos + scrollOffset][1]) - game.hero.getLuck(game.hero.roles[menuSelectIndex]);
			if (hpDiff > 0) {
				DrawUtil.drawText(g, new StringBuffer("+").append(hpDiff).toString(), game.textDef, 205, 25);
			} else {
				DrawUtil.drawText(g, new StringBuffer().append(hpDiff).toString(), game.textDef, 205, 25);
			}
			if (mpDiff > 0) {
				DrawUtil.drawText(g, new StringBuffer("+").append(mpDiff).toString(), game.textDef, 205, 43);
			} else {
				DrawUtil.drawText(g, new StringBuffer().append(mpDiff).toString(), game.textDef, 205, 43);
			}
			if (attackDiff > 0) {
				DrawUtil.drawText(g, new StringBuffer("+").append(attackDiff).toString(), game.textDef, 205, 61);
			} else {
				DrawUtil.drawText(g, new StringBuffer().append(attackDiff).toString(), game.textDef, 205, 61);
			}
			if (defenseDiff > 0) {
				DrawUtil.drawText(g, new StringBuffer("+").append(defenseDiff).toString(), game.textDef, 205, 79);
			} else {
				DrawUtil.drawText(g, new StringBuffer().append(defenseDiff).toString(), game.textDef, 205, 79);
			}
			if (speedDiff > 0) {
				DrawUtil.drawText(g, new StringBuffer("+").append(speedDiff).toString(), game.textDef, 205, 97);
			} else {
				DrawUtil.drawText(g, new StringBuffer().append(speedDiff).toString(), game.textDef, 205, 97);
			}
			if (luckDiff > 0) {
				DrawUtil.drawText(g, new StringBuffer("+").append(luckDiff).toString(), game.textDef, 205, 115);
			} else {
				DrawUtil.drawText(g, new StringBuffer().append(luckDiff).toString(), game.textDef, 205, 115);
			}
		}
		MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 148, 240, 128);
		MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 148, 240, 16);
		// Placeholder names for empty slots, one per slot index 0..4.
		String[] itemTypes = {"\u6b66\u5668(\u65e0)", "\u8863\u670d(\u65e0)", "\u978b\u5b50(\u65e0)", "\u9879\u94fe(\u65e0)", "\u6212\u6307(\u65e0)"};
		g.setColor(0);
		if (game.hero.gears != null) {
			for (int i = 0; i < 5; i++) {
				// Null slots are skipped entirely; a slot whose id is -1 is drawn with the unknown
				// icon and its placeholder name.
				if (game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i] == null) {
					continue;
				}
				boolean drawSelected = false;
				if (menuTabIndex == 0 && equipSlot == i) {
					drawSelected = true;
				}
				if (game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i].id != -1) {
					// Icon index: type 0 uses job * 3 + level % 3, other types use 9 + type * 3 +
					// level % 3. Example: type 0, job 2, level 4 gives 6 + 1 = 7; type 1, level 5
					// gives 9 + 3 + 2 = 14.
					if (game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i].type == 0) {
						game.drawItemSlot(g, game.imgItemIcon[game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i].job * 3 + game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i].level % 3], game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i].name, 21, 168 + i * 20, 60, drawSelected);
						continue;
					}
					game.drawItemSlot(g, game.imgItemIcon[9 + game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i].type * 3 + game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i].level % 3], game.hero.gears[game.hero.indexOf(game.hero.roles[menuSelectIndex])][i].name, 21, 168 + i * 20, 60, drawSelected);
					continue;
				}
				game.drawItemSlot(g, game.imgUnknownIcon, itemTypes[i], 21, 168 + i * 20, 60, drawSelected);
			}
		}
		// The pager images and the pointer show which column has focus: the slot row when
		// menuTabIndex is 0, the candidate row when it is 1.
		if (menuTabIndex == 0) {
			g.drawImage(game.imgPagerOn[0], 32, 153, 0);
			g.drawImage(game.imgPagerOff[1], 151, 153, 0);
			game.drawPointer(g, game.targetPointer, 15, 167 + 20 * equipSlot, 100);
		} else {
			g.drawImage(game.imgPagerOn[1], 32, 153, 0);
			g.drawImage(game.imgPagerOff[0], 151, 153, 0);
			game.drawPointer(g, game.targetPointer, 126, 167 + 20 * cursorPos, 100);
		}
		g.setColor(14273706);
		g.drawLine(120, 180, 120, 266);
		// At most 5 candidate rows are drawn, starting at scrollOffset, each labelled as name,
		// "X", count.
		int count = 0;
		if (game.hero.equipCandidates != null) {
			count = game.hero.equipCandidates.length > 5 ? 5 : game.hero.equipCandidates.length;
		}
		g.setColor(0);
		if (game.hero.equipCandidates != null) {
			for (int i = 0; i < count; i++) {
				boolean drawSelected = false;
				if (menuTabIndex == 1 && cursorPos == i) {
					drawSelected = true;
				}
				if (game.hero.equipCandidates[i + scrollOffset].type == 0) {
					game.drawItemSlot(g, game.imgItemIcon[game.hero.equipCandidates[i + scrollOffset].job * 3 + game.hero.equipCandidates[i + scrollOffset].level % 3], new StringBuffer(String.valueOf(game.hero.equipCandidates[i + scrollOffset].name)).append("X").append(game.hero.equipCandidates[i + scrollOffset].count).toString(), 131, 168 + i * 20, 60, drawSelected);
				} else {
					game.drawItemSlot(g, game.imgItemIcon[9 + game.hero.equipCandidates[i + scrollOffset].type * 3 + game.hero.equipCandidates[i + scrollOffset].level % 3], new StringBuffer(String.valueOf(game.hero.equipCandidates[i + scrollOffset].name)).append("X").append(game.hero.equipCandidates[i + scrollOffset].count).toString(), 131, 168 + i * 20, 60, drawSelected);
				}
			}
			// The scroll bar gets the absolute index and the full candidate count.
			MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, game.hero.equipCandidates.length, 226, 173, 8, 94);
		}
		MainCanvas.drawRegion(g, game.subMenuPanel[3], 0, 271, 240, 49);
		MainCanvas.drawRegion(g, game.panelArray[1], 0, 271, 240, 16);
		g.drawImage(game.imgSkillIcon, 0, 271, 0);
		DrawUtil.drawTile(g, game.imgSkillIcon, (byte)2, 224, 271);
		g.drawImage(game.imgDialogBox, 86, 287, 0);
		DrawUtil.drawText(g, new StringBuffer().append(game.hero.money).toString(), game.textOrange, 113, 292);
		g.drawImage(game.imgBackBtn, 181, 284, 0);
		MainCanvas.drawRegion(g, game.panelArray, 0, 0, 240, 320);
	}

	//绘制技能页面（子页面2）
	private void renderSkill(Graphics g) {
		// Skill page header: portrait as on the status page, plus the role icon, level and
		// potential points left to spend.
		MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 112);
		g.setClip(17, 10, 84, 92);
		if (game.hero.roles[menuSelectIndex] % 2 == 0) {
			game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 17, 100);
		} else {
			game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 101, 100);
		}
		MainCanvas.drawRegion(g, game.subMenuFrame, 17, 10, 84, 92);
		DrawUtil.drawLabel(g, "1", game.textWhiteBg, 29, 102);
		DrawUtil.drawLabel(g, "3", game.textWhiteBg, 81, 102);
		DrawUtil.drawTile(g, game.imgNumLabel, (byte)4, 37, 102);
		DrawUtil.drawTile(g, game.imgNumLabel, (byte)7, 72, 102);
		g.drawImage(game.imgPartyMemberIcon, 130, 10, 0);
		g.drawImage(game.roleIcon[game.hero.roles[menuSelectIndex]], 115, 10, 0);
		g.drawImage(game.imgLvLabel, 200, 35, 0);
		DrawUtil.drawText(g, new StringBuffer().append(game.hero.getLevel(game.hero.roles[menuSelectIndex])).toString(), game.textOrange, 217, 35);
		g.drawImage(game.imgSkillLabel, 122, 68, 0);
		DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getPotential(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 188, 73);
		MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 112, 240, 160);
		MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 112, 240, 16);
		// Rows come from attributes[role id], capped at 5 visible.
		int count = 0;
		if (game.hero.attributes[game.hero.roles[menuSelectIndex]] != null) {
			count = game.hero.attributes[game.hero.roles[menuSelectIndex]].length > 5 ? 5 : game.hero.attributes[game.hero.roles[menuSelectIndex]].length;
		}
		g.setColor(0);
		if (game.hero.attributes != null) {
			for (int i = 0; i < count; i++) {
				boolean drawSelected = false;
				if (cursorPos == i) {
					drawSelected = true;
				}
				// The shown level is level + 1, so an unlearned skill (level -1) shows 0 and level
				// 0 shows 1.
				game.drawSkillSlot(g, game.imgTechIcon[game.hero.attributes[game.hero.roles[menuSelectIndex]][i + scrollOffset].iconType], game.hero.attributes[game.hero.roles[menuSelectIndex]][i + scrollOffset].name, new StringBuffer().append(game.hero.attributes[game.hero.roles[menuSelectIndex]][i + scrollOffset].level + 1).toString(), 46, 125 + i * 25, 90, drawSelected);
			}
			MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, game.hero.attributes[game.hero.roles[menuSelectIndex]].length, 226, 130, 8, 114);
			// The description follows the selected skill, not the first visible one.
			game.drawDescription(g, 0, GameData.describeTechnique(game.hero.attributes[game.hero.roles[menuSelectIndex]][cursorPos + scrollOffset]), 19, 247, 205, 30);
		}
		game.drawPointer(g, game.targetPointer, 42, 125 + 25 * cursorPos, 170);
		MainCanvas.drawRegion(g, game.subMenuPanel[3], 0, 271, 240, 49);
		MainCanvas.drawRegion(g, game.panelArray[1], 0, 271, 240, 16);
		g.drawImage(game.imgSkillIcon, 0, 271, 0);
		DrawUtil.drawTile(g, game.imgSkillIcon, (byte)2, 224, 271);
		g.drawImage(game.imgDialogBox, 86, 287, 0);
		DrawUtil.drawText(g, new StringBuffer().append(game.hero.money).toString(), game.textOrange, 113, 292);
		g.drawImage(game.imgConfirmBtn, 18, 284, 0);
		g.drawImage(game.imgBackBtn, 181, 284, 0);
		MainCanvas.drawRegion(g, game.panelArray, 0, 0, 240, 320);
	}

	//处理技能页面输入事件
	private void updateSkill() {
		// Up and Down use the same window scrolling as the equipment list, over attributes[role
		// id].
		if (MainCanvas.keyUp) {
			MainCanvas.consumeKey();
			if (cursorPos == 0) {
				if (scrollOffset == 0) {
					cursorPos = 0;
				} else {
					scrollOffset--;
				}
			} else {
				cursorPos--;
			}
		} else if (MainCanvas.keyDown) {
			MainCanvas.consumeKey();
			int count = 0;
			if (game.hero.attributes[game.hero.roles[menuSelectIndex]] != null) {
				count = game.hero.attributes[game.hero.roles[menuSelectIndex]].length > 5 ? 5 : game.hero.attributes[game.hero.roles[menuSelectIndex]].length;
			}
			if (cursorPos >= count - 1) {
				cursorPos = count - 1;
				if (game.hero.attributes[game.hero.roles[menuSelectIndex]] != null && cursorPos + scrollOffset < game.hero.attributes[game.hero.roles[menuSelectIndex]].length - 1) {
					scrollOffset++;
				}
			} else {
				cursorPos++;
			}
		} else if (MainCanvas.keyAlt || MainCanvas.keyOk) {
			MainCanvas.consumeKey();
			if (game.hero.attributes[game.hero.roles[menuSelectIndex]][cursorPos + scrollOffset].level == -1) {
				if (game.hero.getPotential(game.hero.roles[menuSelectIndex]) <= 0) {
					menuMessage = "\u6f5c\u80fd\u70b9\u4e0d\u591f";
					dialogShowing = true;
					return;
				}
				if (game.hero.getLevel(game.hero.roles[menuSelectIndex]) < game.hero.attributes[game.hero.roles[menuSelectIndex]][cursorPos + scrollOffset].requiredLevel) {
					menuMessage = "\u672a\u8fbe\u5230\u53ef\u5b66\u4e60\u7b49\u7ea7";
					dialogShowing = true;
					return;
				}
				// Changes are written to slotLevels. refreshSlots is what updates the attributes
				// entries that this page draws and that these checks read back, so it must run
				// before the achievement scan below.
				game.hero.setPotential(game.hero.roles[menuSelectIndex], game.hero.getPotential(game.hero.roles[menuSelectIndex]) - 1);
				game.hero.slotLevels[game.hero.roles[menuSelectIndex]][cursorPos + scrollOffset] = 0;
				game.hero.refreshSlots(game.hero.roles[menuSelectIndex]);
				// Achievements 1 and 2 are checked again only when the changed role is role id 0,
				// using the same scan as init.
				if (game.hero.roles[menuSelectIndex] == 0) {
					boolean incomplete = false;
					for (int i = 0; i < game.hero.slotLevels[0].length; i++) {
						if (game.hero.attributes[0][i] == null || game.hero.attributes[0][i].type != Hero.slotTypes[0][i]) {
							continue;
						}
						if (game.hero.attributes[0][i].level >= game.hero.attributes[0][i].maxLevel) {
							achieved[1] = true;
						} else {
							incomplete = true;
						}
					}
					if (!incomplete) {
						achieved[2] = true;
					}
				}
			} else {
				if (game.hero.getPotential(game.hero.roles[menuSelectIndex]) <= 0) {
					menuMessage = "\u6f5c\u80fd\u70b9\u4e0d\u591f";
					dialogShowing = true;
					return;
				}
				if (game.hero.getLevel(game.hero.roles[menuSelectIndex]) < game.hero.attributes[game.hero.roles[menuSelectIndex]][cursorPos + scrollOffset].requiredLevel) {
					menuMessage = "\u672a\u8fbe\u5230\u53ef\u5b66\u4e60\u7b49\u7ea7";
					dialogShowing = true;
					return;
				}
				if (game.hero.attributes[game.hero.roles[menuSelectIndex]][cursorPos + scrollOffset].level >= game.hero.attributes[game.hero.roles[menuSelectIndex]][cursorPos + scrollOffset].maxLevel) {
					menuMessage = "\u5df2\u8fbe\u5230\u6700\u5927\u7b49\u7ea7";
					dialogShowing = true;
					return;
				}
				game.hero.setPotential(game.hero.roles[menuSelectIndex], game.hero.getPotential(game.hero.roles[menuSelectIndex]) - 1);
				// Upgrading adds one to the stored slot level; refreshSlots then brings attributes
				// up to date for drawing.
				game.hero.slotLevels[game.hero.roles[menuSelectIndex]][cursorPos + scrollOffset]++;
				game.hero.refreshSlots(game.hero.roles[menuSelectIndex]);
				if (game.hero.roles[menuSelectIndex] == 0) {
					boolean incomplete = false;
					for (int i = 0; i < game.hero.slotLevels[0].length; i++) {
						if (game.hero.attributes[0][i] == null || game.hero.attributes[0][i].type != Hero.slotTypes[0][i]) {
							continue;
						}
						if (game.hero.attributes[0][i].level >= game.hero.attributes[0][i].maxLevel) {
							achieved[1] = true;
						} else {
							incomplete = true;
						}
					}
					if (!incomplete) {
						achieved[2] = true;
					}
				}
			}
		} else if (MainCanvas.keyLeft) {
			MainCanvas.consumeKey();
			menuSelectIndex--;
			if (menuSelectIndex < 0) {
				menuSelectIndex = game.hero.roles.length - 1;
			}
			cursorPos = 0;
			scrollOffset = 0;
		} else if (MainCanvas.keyRight) {
			MainCanvas.consumeKey();
			menuSelectIndex++;
			if (menuSelectIndex > game.hero.roles.length - 1) {
				menuSelectIndex = 0;
			}
			cursorPos = 0;
			scrollOffset = 0;
		} else if (MainCanvas.keyBack) {
			MainCanvas.consumeKey();
			mainMenuShowing = true;
			currentMenu = 0;
		}
	}

	//绘制阵法页面（子页面3）
	private void renderFormation(Graphics g) {
		// Formation header shows the active formation's name and formationPower over its price.
		MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 239);
		MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 31, 240, 16);
		g.drawImage(game.imgPageIcon[0], 15, 7, 0);
		g.setColor(0);
		g.drawString(game.hero.formations[game.hero.formationIndex].name, 80, 10, 0);
		g.drawImage(game.imgPageIcon[1], 145, 9, 0);
		g.setColor(0);
		g.drawString(new StringBuffer(String.valueOf(game.hero.formationPower)).append("/").append(game.hero.formations[game.hero.formationIndex].price).toString(), 185, 10, 0);
		MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 239, 240, 32);
		MainCanvas.drawRegion(g, game.subMenuPanel[2], 0, 239, 240, 16);
		// At most 6 rows are drawn from scrollOffset on.
		int count = 0;
		if (game.hero.formations != null) {
			count = game.hero.formations.length > 6 ? 6 : game.hero.formations.length;
		}
		g.setColor(0);
		if (game.hero.formations != null) {
			for (int i = 0; i < count; i++) {
				boolean drawSelected = false;
				if (cursorPos == i) {
					drawSelected = true;
				}
				// The label uses the same 10-levels-per-index rule as selection, so the list shows
				// which formations can be picked.
				if (game.hero.getLevel(0) >= 10 * (i + scrollOffset)) {
					game.drawSkillSlot(g, game.imgTechIcon[game.hero.formations[i + scrollOffset].iconType], game.hero.formations[i + scrollOffset].name, "\u5df2\u9886\u609f", 46, 42 + i * 25, 60, drawSelected);
				} else {
					game.drawSkillSlot(g, game.imgTechIcon[game.hero.formations[i + scrollOffset].iconType], game.hero.formations[i + scrollOffset].name, "\u672a\u9886\u609f", 46, 42 + i * 25, 60, drawSelected);
				}
			}
			MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, game.hero.formations.length, 226, 47, 8, 134);
			// The description follows the entry under the cursor, not the active formation.
			game.drawDescription(g, 0, GameData.describeTechnique(game.hero.formations[cursorPos + scrollOffset]), 19, 247, 205, 30);
		}
		game.drawPointer(g, game.targetPointer, 42, 42 + 25 * cursorPos, 170);
		MainCanvas.drawRegion(g, game.subMenuPanel[3], 0, 271, 240, 49);
		MainCanvas.drawRegion(g, game.panelArray[1], 0, 271, 240, 16);
		g.drawImage(game.imgSkillIcon, 0, 271, 0);
		DrawUtil.drawTile(g, game.imgSkillIcon, (byte)2, 224, 271);
		g.drawImage(game.imgDialogBox, 86, 287, 0);
		DrawUtil.drawText(g, new StringBuffer().append(game.hero.money).toString(), game.textOrange, 113, 292);
		g.drawImage(game.imgConfirmBtn, 18, 284, 0);
		g.drawImage(game.imgBackBtn, 181, 284, 0);
		MainCanvas.drawRegion(g, game.panelArray, 0, 0, 240, 320);
	}

	//绘制物品页面（子页面4）
	private void renderItems(Graphics g) {
		MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 239);
		MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 31, 240, 16);
		// Five tab images: tabs 0 and 1 at 13 + i * 33, tabs 2..4 at 81 + i * 55; the one matching
		// menuTabIndex is drawn as active.
		for (int i = 0; i < 2; i++) {
			if (menuTabIndex == i) {
				g.drawImage(game.imgTabOn[i], 13 + i * 33, 13, 0);
			} else {
				g.drawImage(game.imgTabOff[i], 13 + i * 33, 13, 0);
			}
		}
		for (int i = 0; i < 3; i++) {
			if (menuTabIndex == i + 2) {
				g.drawImage(game.imgTabOn[i + 2], 81 + i * 55, 13, 0);
			} else {
				g.drawImage(game.imgTabOff[i + 2], 81 + i * 55, 13, 0);
			}
		}
		MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 239, 240, 32);
		MainCanvas.drawRegion(g, game.subMenuPanel[2], 0, 239, 240, 16);
		switch (menuTabIndex) {
		case 0:
			g.setColor(0);
			// Each tab draws a two-column grid of at most 12 cells: x = 20 + (i % 2) * 110, y = 39
			// + 30 * (i / 2). Example cell 5 is at x 130, y 99.
			if (game.hero.inventory.equips != null) {
				int count = game.hero.inventory.equips.length > 12 ? 12 : game.hero.inventory.equips.length;
				for (int i = 0; i < count; i++) {
					boolean drawSelected = false;
					// A cell is highlighted only while the grid has focus and no detail view is
					// open.
					if (cursorPos == i && controlTabFocus == false && detailShowing == false) {
						drawSelected = true;
					}
					// Guards the last page, where the window can run past the end of the list.
					if (i + scrollOffset < game.hero.inventory.equips.length) {
						if (game.hero.inventory.equips[i + scrollOffset].type == 0) {
							game.drawItemSlot(g, game.imgItemIcon[game.hero.inventory.equips[i + scrollOffset].job * 3 + game.hero.inventory.equips[i + scrollOffset].level % 3], new StringBuffer(String.valueOf(game.hero.inventory.equips[i + scrollOffset].name)).append("X").append(game.hero.inventory.equips[i + scrollOffset].count).toString(), 20 + i % 2 * 110, 39 + 30 * (i / 2), 60, drawSelected);
						} else {
							game.drawItemSlot(g, game.imgItemIcon[9 + game.hero.inventory.equips[i + scrollOffset].type * 3 + game.hero.inventory.equips[i + scrollOffset].level % 3], new StringBuffer(String.valueOf(game.hero.inventory.equips[i + scrollOffset].name)).append("X").append(game.hero.inventory.equips[i + scrollOffset].count).toString(), 20 + i % 2 * 110, 39 + 30 * (i / 2), 60, drawSelected);
						}
					}
				}
				MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, game.hero.inventory.equips.length, 225, 40, 8, 172);
				game.drawDescription(g, 0, GameData.describeEquipment(game.hero.inventory.equips[cursorPos + scrollOffset]), 19, 243, 205, 30);
			}
			break;
		case 1:
			g.setColor(0);
			if (game.hero.inventory.consumables != null) {
				int count = game.hero.inventory.consumables.length > 12 ? 12 : game.hero.inventory.consumables.length;
				for (int i = 0; i < count; i++) {
					boolean drawSelected = false;
					if (cursorPos == i && controlTabFocus == false && detailShowing == false) {
						drawSelected = true;
					}
					if (i + scrollOffset < game.hero.inventory.consumables.length) {
						// Kind 4 borrows the icon at kind - 1 (the same one as kind 3); other
						// kinds use the icon at their own kind.
						if (game.hero.inventory.consumables[i + scrollOffset].kind == 4) {
							game.drawItemSlot(g, game.imgBookIcons[game.hero.inventory.consumables[i + scrollOffset].kind - 1], new StringBuffer(String.valueOf(game.hero.inventory.consumables[i + scrollOffset].name)).append("X").append(game.hero.inventory.consumables[i + scrollOffset].stock).toString(), 20 + i % 2 * 110, 39 + 30 * (i / 2), 60, drawSelected);
						} else {
							game.drawItemSlot(g, game.imgBookIcons[game.hero.inventory.consumables[i + scrollOffset].kind], new StringBuffer(String.valueOf(game.hero.inventory.consumables[i + scrollOffset].name)).append("X").append(game.hero.inventory.consumables[i + scrollOffset].stock).toString(), 20 + i % 2 * 110, 39 + 30 * (i / 2), 60, drawSelected);
						}
					}
				}
				MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, game.hero.inventory.consumables.length, 225, 40, 8, 172);
				game.drawDescription(g, 0, GameData.describeConsumable(game.hero.inventory.consumables[cursorPos + scrollOffset]), 19, 243, 205, 30);
			}
			break;
		case 2:
			g.setColor(0);
			if (game.hero.inventory.questItems != null) {
				int count = game.hero.inventory.questItems.length > 12 ? 12 : game.hero.inventory.questItems.length;
				for (int i = 0; i < count; i++) {
					boolean drawSelected = false;
					if (cursorPos == i && controlTabFocus == false && detailShowing == false) {
						drawSelected = true;
					}
					if (i + scrollOffset < game.hero.inventory.questItems.length) {
						// Quest items are drawn with no icon.
						game.drawItemSlot(g, null, new StringBuffer(String.valueOf(game.hero.inventory.questItems[i + scrollOffset].name)).append("X").append(game.hero.inventory.questItems[i + scrollOffset].stock).toString(), 20 + i % 2 * 110, 39 + 30 * (i / 2), 60, drawSelected);
					}
				}
				MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, game.hero.inventory.questItems.length, 225, 40, 8, 172);
				game.drawDescription(g, 0, GameData.describeConsumable(game.hero.inventory.questItems[cursorPos + scrollOffset]), 19, 243, 205, 30);
			}
			break;
		case 3:
			g.setColor(0);
			if (game.hero.inventory.recipes != null) {
				int count = game.hero.inventory.recipes.length > 12 ? 12 : game.hero.inventory.recipes.length;
				for (int i = 0; i < count; i++) {
					boolean drawSelected = false;
					if (cursorPos == i && controlTabFocus == false && detailShowing == false) {
						drawSelected = true;
					}
					if (i + scrollOffset < game.hero.inventory.recipes.length) {
						game.drawItemSlot(g, game.imgMatComp, new StringBuffer(String.valueOf(game.hero.inventory.recipes[i + scrollOffset].name)).append("X").append(game.hero.inventory.recipes[i + scrollOffset].stock).toString(), 20 + i % 2 * 110, 39 + 30 * (i / 2), 60, drawSelected);
					}
				}
				MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, game.hero.inventory.recipes.length, 225, 40, 8, 172);
				game.drawDescription(g, 0, GameData.describeConsumable(game.hero.inventory.recipes[cursorPos + scrollOffset]), 19, 243, 205, 30);
			}
			break;
		case 4:
			g.setColor(0);
			if (game.hero.inventory.materials != null) {
				int count = game.hero.inventory.materials.length > 12 ? 12 : game.hero.inventory.materials.length;
				for (int i = 0; i < count; i++) {
					boolean drawSelected = false;
					if (cursorPos == i && controlTabFocus == false && detailShowing == false) {
						drawSelected = true;
					}
					if (i + scrollOffset < game.hero.inventory.materials.length) {
						// Material icons are indexed by id - 16; example id 18 uses icon 2.
						game.drawItemSlot(g, game.imgMatCompIcons[game.hero.inventory.materials[i + scrollOffset].id - 16], new StringBuffer(String.valueOf(game.hero.inventory.materials[i + scrollOffset].name)).append("X").append(game.hero.inventory.materials[i + scrollOffset].stock).toString(), 20 + i % 2 * 110, 39 + 30 * (i / 2), 60, drawSelected);
					}
				}
				MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, game.hero.inventory.materials.length, 225, 40, 8, 172);
				game.drawDescription(g, 0, GameData.describeConsumable(game.hero.inventory.materials[cursorPos + scrollOffset]), 19, 243, 205, 30);
			}
			break;
		default:
			break;
		}
		//当前标签下没有物品时，焦点回到标签栏
		if (!controlTabFocus && !detailShowing) {
			if (menuTabIndex == 0) {
				if (game.hero.inventory.equips != null) {
					// The pointer sits 5 px left of and 1 px above the selected cell, using the
					// same grid formula.
					game.drawPointer(g, game.targetPointer, 15 + cursorPos % 2 * 110, 38 + 30 * (cursorPos / 2), 100);
				} else {
					controlTabFocus = true;
				}
			} else if (menuTabIndex == 1) {
				if (game.hero.inventory.consumables != null) {
					game.drawPointer(g, game.targetPointer, 15 + cursorPos % 2 * 110, 38 + 30 * (cursorPos / 2), 100);
				} else {
					controlTabFocus = true;
				}
			} else if (menuTabIndex == 2) {
				if (game.hero.inventory.questItems != null) {
					game.drawPointer(g, game.targetPointer, 15 + cursorPos % 2 * 110, 38 + 30 * (cursorPos / 2), 100);
				} else {
					controlTabFocus = true;
				}
			} else if (menuTabIndex == 3) {
				if (game.hero.inventory.recipes != null) {
					game.drawPointer(g, game.targetPointer, 15 + cursorPos % 2 * 110, 38 + 30 * (cursorPos / 2), 100);
				} else {
					controlTabFocus = true;
				}
			} else if (menuTabIndex == 4) {
				if (game.hero.inventory.materials != null) {
					game.drawPointer(g, game.targetPointer, 15 + cursorPos % 2 * 110, 38 + 30 * (cursorPos / 2), 100);
				} else {
					controlTabFocus = true;
				}
			}
		}
		// Every tab draws the popup the same way; what it shows comes from popupOptions and
		// controlCount set in updateItems.
		if (popupShowing) {
			if (menuTabIndex == 0) {
				game.drawPopupMenu(g, game.subMenuPanel[0], game.panelArray, popupOptions.length, controlCount, null, popupOptions);
			} else if (menuTabIndex == 1) {
				game.drawPopupMenu(g, game.subMenuPanel[0], game.panelArray, popupOptions.length, controlCount, null, popupOptions);
			} else if (menuTabIndex == 3) {
				game.drawPopupMenu(g, game.subMenuPanel[0], game.panelArray, popupOptions.length, controlCount, null, popupOptions);
			} else {
				game.drawPopupMenu(g, game.subMenuPanel[0], game.panelArray, popupOptions.length, controlCount, null, popupOptions);
			}
		}
		if (detailShowing) {
			// Equipment detail: current stats of the selected role, plus deltas for putting the
			// item into slot item.type.
			if (menuTabIndex == 0) {
				MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 112);
				g.setClip(17, 10, 84, 92);
				if (game.hero.roles[menuSelectIndex] % 2 == 0) {
					game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 17, 100);
				} else {
					game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 101, 100);
				}
				MainCanvas.drawRegion(g, game.subMenuFrame, 17, 10, 84, 92);
				DrawUtil.drawLabel(g, "1", game.textWhiteBg, 29, 102);
				DrawUtil.drawLabel(g, "3", game.textWhiteBg, 81, 102);
				DrawUtil.drawTile(g, game.imgNumLabel, (byte)4, 37, 102);
				DrawUtil.drawTile(g, game.imgNumLabel, (byte)7, 72, 102);
				g.drawImage(game.roleIcon[game.hero.roles[menuSelectIndex]], 145, 12, 0);
				g.drawImage(game.imgLvLabel, 113, 35, 0);
				DrawUtil.drawText(g, new StringBuffer().append(game.hero.getLevel(game.hero.roles[menuSelectIndex])).toString(), game.textOrange, 130, 35);
				for (int i = 0; i < 3; i++) {
					g.drawImage(game.imgSubLabel1[i], 114, 47 + i * 18, 0);
				}
				DrawUtil.drawText(g, new StringBuffer().append(game.hero.getMaxHp(game.hero.roles[menuSelectIndex])).toString(), game.textAttack, 156, 50);
				DrawUtil.drawText(g, new StringBuffer().append(game.hero.getMaxMp(game.hero.roles[menuSelectIndex])).toString(), game.textDef, 156, 68);
				DrawUtil.drawText(g, new StringBuffer().append(game.hero.courage).toString(), game.textOrange, 156, 86);
				MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 112, 240, 160);
				MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 112, 240, 16);
				g.drawImage(game.imgFxBuff, 119, 118, 0);
				for (int i = 0; i < 5; i++) {
					g.drawImage(game.imgLinkBtn, 10, 123 + i * 25, 0);
					g.drawImage(game.imgSubLabel1[i + 3], 13, 127 + i * 25, 0);
				}
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getAttack(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 132);
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getDefense(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 157);
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getSpeed(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 182);
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getLuck(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 207);
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.courage).toString(), game.textWhiteBg, 70, 232);
				String equipMsg;
				// Same checks in the same order as the Ok handler in updateItems, so the banner
				// matches what Ok will do.
				if (game.hero.inventory.equips[cursorPos + scrollOffset].type == 0 && game.hero.inventory.equips[cursorPos + scrollOffset].job != game.hero.getJob(game.hero.roles[menuSelectIndex])) {
					equipMsg = "\u5f53\u524d\u4e3b\u89d2\u4e0d\u80fd\u88c5\u5907";
				} else if (game.hero.inventory.equips[cursorPos + scrollOffset].requiredLevel > game.hero.getLevel(game.hero.roles[menuSelectIndex])) {
					equipMsg = "\u4e3b\u89d2\u7b49\u7ea7\u672a\u8fbe\u5230";
				} else {
					int hpDiff = game.hero.previewMaxHp(game.hero.roles[menuSelectIndex], game.hero.inventory.equips[cursorPos + scrollOffset].type, game.hero.inventory.equips[cursorPos + scrollOffset].id, game.hero.inventory.equips[cursorPos + scrollOffset].level) - game.hero.getMaxHp(game.hero.roles[menuSelectIndex]);
					int mpDiff = game.hero.previewMaxMp(game.hero.roles[menuSelectIndex], game.hero.inventory.equips[cursorPos + scrollOffset].type, game.hero.inventory.equips[cursorPos + scrollOffset].id, game.hero.inventory.equips[cursorPos + scrollOffset].level) - game.hero.getMaxMp(game.hero.roles[menuSelectIndex]);
					int attackDiff = game.hero.previewAttack(game.hero.roles[menuSelectIndex], game.hero.inventory.equips[cursorPos + scrollOffset].type, game.hero.inventory.equips[cursorPos + scrollOffset].id, game.hero.inventory.equips[cursorPos + scrollOffset].level) - game.hero.getAttack(game.hero.roles[menuSelectIndex]);
					int defenseDiff = game.hero.previewDefense(game.hero.roles[menuSelectIndex], game.hero.inventory.equips[cursorPos + scrollOffset].type, game.hero.inventory.equips[cursorPos + scrollOffset].id, game.hero.inventory.equips[cursorPos + scrollOffset].level) - game.hero.getDefense(game.hero.roles[menuSelectIndex]);
					int speedDiff = game.hero.previewSpeed(game.hero.roles[menuSelectIndex], game.hero.inventory.equips[cursorPos + scrollOffset].type, game.hero.inventory.equips[cursorPos + scrollOffset].id, game.hero.inventory.equips[cursorPos + scrollOffset].level) - game.hero.getSpeed(game.hero.roles[menuSelectIndex]);
					int luckDiff = game.hero.previewLuck(game.hero.roles[menuSelectIndex], game.hero.inventory.equips[cursorPos + scrollOffset].type, game.hero.inventory.equips[cursorPos + scrollOffset].id, game.hero.inventory.equips[cursorPos + scrollOffset].level) - game.hero.getLuck(game.hero.roles[menuSelectIndex]);
					// Deltas are drawn only when the item can be equipped; a positive delta gets a
					// "+" prefix, as on the equipment page.
					if (hpDiff > 0) {
						DrawUtil.drawText(g, new StringBuffer("+").append(hpDiff).toString(), game.textDef, 200, 50);
					} else {
						DrawUtil.drawText(g, new StringBuffer().append(hpDiff).toString(), game.textDef, 200, 50);
					}
					if (mpDiff > 0) {
						DrawUtil.drawText(g, new StringBuffer("+").append(mpDiff).toString(), game.textDef, 200, 68);
					} else {
						DrawUtil.drawText(g, new StringBuffer().append(mpDiff).toString(), game.textDef, 200, 68);
					}
					if (attackDiff > 0) {
						DrawUtil.drawText(g, new StringBuffer("+").append(attackDiff).toString(), game.textDef, 108, 132);
					} else {
						DrawUtil.drawText(g, new StringBuffer().append(attackDiff).toString(), game.textDef, 108, 132);
					}
					if (defenseDiff > 0) {
						DrawUtil.drawText(g, new StringBuffer("+").append(defenseDiff).toString(), game.textDef, 108, 157);
					} else {
						DrawUtil.drawText(g, new StringBuffer().append(defenseDiff).toString(), game.textDef, 108, 157);
					}
					if (speedDiff > 0) {
						DrawUtil.drawText(g, new StringBuffer("+").append(speedDiff).toString(), game.textDef, 108, 182);
					} else {
						DrawUtil.drawText(g, new StringBuffer().append(speedDiff).toString(), game.textDef, 108, 182);
					}
					if (luckDiff > 0) {
						DrawUtil.drawText(g, new StringBuffer("+").append(luckDiff).toString(), game.textDef, 108, 207);
					} else {
						DrawUtil.drawText(g, new StringBuffer().append(luckDiff).toString(), game.textDef, 108, 207);
					}
					equipMsg = "\u53ef\u4ee5\u88c5\u5907";
				}
				DrawUtil.drawBanner(g, equipMsg, 120, 250, 15626775, 16769628, 17);
			} else if (menuTabIndex == 1) {
				MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 112);
				g.setClip(17, 10, 84, 92);
				if (game.hero.roles[menuSelectIndex] % 2 == 0) {
					game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 17, 100);
				} else {
					game.spriteArray[game.hero.roles[menuSelectIndex]].paint(g, 101, 100);
				}
				MainCanvas.drawRegion(g, game.subMenuFrame, 17, 10, 84, 92);
				DrawUtil.drawLabel(g, "1", game.textWhiteBg, 29, 102);
				DrawUtil.drawLabel(g, "3", game.textWhiteBg, 81, 102);
				DrawUtil.drawTile(g, game.imgNumLabel, (byte)4, 37, 102);
				DrawUtil.drawTile(g, game.imgNumLabel, (byte)7, 72, 102);
				g.drawImage(game.roleIcon[game.hero.roles[menuSelectIndex]], 145, 12, 0);
				g.drawImage(game.imgLvLabel, 113, 35, 0);
				DrawUtil.drawText(g, new StringBuffer().append(game.hero.getLevel(game.hero.roles[menuSelectIndex])).toString(), game.textOrange, 130, 35);
				for (int i = 0; i < 3; i++) {
					g.drawImage(game.imgSubLabel1[i], 114, 47 + i * 18, 0);
				}
				DrawUtil.drawText(g, new StringBuffer(String.valueOf(game.hero.getHp(game.hero.roles[menuSelectIndex]))).append("/").append(game.hero.getMaxHp(game.hero.roles[menuSelectIndex])).toString(), game.textAttack, 156, 50);
				DrawUtil.drawText(g, new StringBuffer(String.valueOf(game.hero.getMp(game.hero.roles[menuSelectIndex]))).append("/").append(game.hero.getMaxMp(game.hero.roles[menuSelectIndex])).toString(), game.textDef, 156, 68);
				DrawUtil.drawText(g, new StringBuffer(String.valueOf(game.hero.getExp(game.hero.roles[menuSelectIndex]))).append("/").append(game.hero.getLevelCost(game.hero.roles[menuSelectIndex])).toString(), game.textOrange, 156, 86);
				MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 112, 240, 160);
				MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 112, 240, 16);
				g.drawImage(game.imgFxBuff, 119, 118, 0);
				for (int i = 0; i < 5; i++) {
					g.drawImage(game.imgLinkBtn, 10, 123 + i * 25, 0);
					g.drawImage(game.imgSubLabel1[i + 3], 13, 127 + i * 25, 0);
				}
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getAttack(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 132);
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getDefense(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 157);
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getSpeed(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 182);
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.getLuck(game.hero.roles[menuSelectIndex])).toString(), game.textWhiteBg, 70, 207);
				DrawUtil.drawLabel(g, new StringBuffer().append(game.hero.courage).toString(), game.textWhiteBg, 70, 232);
				game.drawDescription(g, 0, GameData.describeConsumable(game.hero.inventory.consumables[cursorPos + scrollOffset]), 30, 250, 180, 30);
			} else if (menuTabIndex == 3) {
				// Recipe detail: the recipe's hpFlat and mpPercent fields are used as the ids of
				// its two materials, and each needs a stock of 1 plus one courage.
				MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 239);
				MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 31, 240, 16);
				MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 239, 240, 32);
				MainCanvas.drawRegion(g, game.subMenuPanel[2], 0, 239, 240, 16);
				if (game.hero.inventory.recipes != null) {
					g.drawString(game.hero.inventory.recipes[cursorPos + scrollOffset].name, 100, 5, 0);
					g.drawString("\u6750\u6599", 50, 45, 0);
					g.drawString("\u6570\u91cf", 150, 45, 0);
					// A found material shows its stock over 1; a missing one takes its name from
					// GameData.materialNames[id - 16] and shows 0/1.
					if (materialIndexes[0] != -1) {
						g.drawString(game.hero.inventory.items[materialIndexes[0]].name, 50, 85, 0);
						g.drawString(new StringBuffer().append(game.hero.inventory.items[materialIndexes[0]].stock).append("/1").toString(), 150, 85, 0);
					} else {
						g.drawString(GameData.materialNames[game.hero.inventory.recipes[cursorPos + scrollOffset].hpFlat - 16], 50, 85, 0);
						g.drawString("0/1", 150, 85, 0);
					}
					if (materialIndexes[1] != -1) {
						g.drawString(game.hero.inventory.items[materialIndexes[1]].name, 50, 115, 0);
						g.drawString(new StringBuffer().append(game.hero.inventory.items[materialIndexes[1]].stock).append("/1").toString(), 150, 115, 0);
					} else {
						g.drawString(GameData.materialNames[game.hero.inventory.recipes[cursorPos + scrollOffset].mpPercent - 16], 50, 115, 0);
						g.drawString("0/1", 150, 115, 0);
					}
					g.drawString("\u80c6\u9b44\u503c", 50, 145, 0);
					g.drawString(new StringBuffer(String.valueOf(game.hero.courage)).append("/1").toString(), 150, 145, 0);
					game.drawDescription(g, 0, GameData.describeConsumable(game.hero.inventory.recipes[cursorPos + scrollOffset]), 30, 250, 180, 30);
				}
			}
		}
		// Footer shared with the other pages; detail views are drawn above the list but below this
		// footer.
		MainCanvas.drawRegion(g, game.subMenuPanel[3], 0, 271, 240, 49);
		MainCanvas.drawRegion(g, game.panelArray[1], 0, 271, 240, 16);
		g.drawImage(game.imgSkillIcon, 0, 271, 0);
		DrawUtil.drawTile(g, game.imgSkillIcon, (byte)2, 224, 271);
		g.drawImage(game.imgDialogBox, 86, 287, 0);
		DrawUtil.drawText(g, new StringBuffer().append(game.hero.money).toString(), game.textOrange, 113, 292);
		g.drawImage(game.imgBackBtn, 181, 284, 0);
		MainCanvas.drawRegion(g, game.panelArray, 0, 0, 240, 320);
	}

	//处理物品页面输入事件
	private void updateItems() {
		// Tab bar: Prev and Next wrap the tab through 0..4 and reset the window; Ok moves focus
		// into the grid only when that tab's list is non-null.
		if (controlTabFocus) {
			if (MainCanvas.keyPrev) {
				MainCanvas.consumeKey();
				menuTabIndex--;
				if (menuTabIndex < 0) {
					menuTabIndex = 4;
				}
				scrollOffset = 0;
				cursorPos = 0;
			} else if (MainCanvas.keyNext) {
				MainCanvas.consumeKey();
				menuTabIndex++;
				if (menuTabIndex > 4) {
					menuTabIndex = 0;
				}
				scrollOffset = 0;
				cursorPos = 0;
			} else if (MainCanvas.keyOk) {
				MainCanvas.consumeKey();
				switch (menuTabIndex) {
				case 0:
					if (game.hero.inventory.equips != null) {
						controlTabFocus = false;
					}
					break;
				case 1:
					if (game.hero.inventory.consumables != null) {
						controlTabFocus = false;
					}
					break;
				case 2:
					if (game.hero.inventory.questItems != null) {
						controlTabFocus = false;
					}
					break;
				case 3:
					if (game.hero.inventory.recipes != null) {
						controlTabFocus = false;
					}
					break;
				case 4:
					if (game.hero.inventory.materials != null) {
						controlTabFocus = false;
					}
					break;
				default:
					break;
				}
			} else if (MainCanvas.keyBack) {
				MainCanvas.consumeKey();
				mainMenuShowing = true;
				currentMenu = 0;
				scrollOffset = 0;
				cursorPos = 0;
			}
		} else {
			switch (menuTabIndex) {
			case 0:
				// Equipment popup: option 0 opens the detail view, 1 sells, 2 closes. Up and Down
				// clamp the selection to the options.
				if (popupShowing) {
					if (MainCanvas.keyUp) {
						MainCanvas.consumeKey();
						controlCount--;
						if (controlCount < 0) {
							controlCount = 0;
						} else {
							break;
						}
					} else if (MainCanvas.keyDown) {
						MainCanvas.consumeKey();
						controlCount++;
						if (controlCount > popupOptions.length - 1) {
							controlCount = popupOptions.length - 1;
						} else {
							break;
						}
					} else if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						if (controlCount == 0) {
							popupShowing = false;
							detailShowing = true;
							return;
						}
						if (controlCount == 1) {
							// Selling pays half the price, rounded down by the shift; example
							// price 75 gives 37. The equip is removed by list index, then the
							// window resets since the list may shrink.
							game.hero.money += game.hero.inventory.equips[cursorPos + scrollOffset].price >> 1;
							game.hero.inventory.removeEquip(cursorPos + scrollOffset, 1);
							popupShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
							return;
						}
						if (controlCount == 2) {
							popupShowing = false;
							detailShowing = false;
							return;
						}
					} else {
						break;
					}
				} else if (detailShowing) {
					// Detail view, Ok: equips into slot item.type with the same job and level
					// checks as the banner; on success the view closes and the window resets.
					if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						if (game.hero.inventory.equips[cursorPos + scrollOffset].type == 0 && game.hero.inventory.equips[cursorPos + scrollOffset].job != game.hero.getJob(game.hero.roles[menuSelectIndex])) {
							menuMessage = "\u5f53\u524d\u4e3b\u89d2\u4e0d\u80fd\u88c5\u5907";
							dialogShowing = true;
						} else if (game.hero.inventory.equips[cursorPos + scrollOffset].requiredLevel > game.hero.getLevel(game.hero.roles[menuSelectIndex])) {
							menuMessage = "\u4e3b\u89d2\u7b49\u7ea7\u672a\u8fbe\u5230";
							dialogShowing = true;
						} else {
							game.hero.setEquipment(game.hero.roles[menuSelectIndex], game.hero.inventory.equips[cursorPos + scrollOffset].type, game.hero.inventory.equips[cursorPos + scrollOffset].id, game.hero.inventory.equips[cursorPos + scrollOffset].level);
							detailShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
						}
					} else if (MainCanvas.keyLeft) {
						MainCanvas.consumeKey();
						menuSelectIndex--;
						if (menuSelectIndex < 0) {
							menuSelectIndex = game.hero.roles.length - 1;
						} else {
							break;
						}
					} else if (MainCanvas.keyRight) {
						MainCanvas.consumeKey();
						menuSelectIndex++;
						if (menuSelectIndex > game.hero.roles.length - 1) {
							menuSelectIndex = 0;
						} else {
							break;
						}
					} else if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						detailShowing = false;
						return;
					}
				} else {
					// Grid focus: arrows move the cursor, Ok opens the three-option popup and Back
					// returns focus to the tab bar.
					if (game.hero.inventory.equips != null) {
						moveGridCursor(game.hero.inventory.equips.length);
					}
					if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						popupShowing = true;
						popupOptions = new String[3];
						popupOptions[0] = "\u88c5\u5907";
						popupOptions[1] = "\u51fa\u552e";
						popupOptions[2] = "\u53d6\u6d88";
						controlCount = 0;
						return;
					}
					if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						controlTabFocus = true;
						return;
					}
				}
				break;
			case 1:
				if (popupShowing) {
					if (MainCanvas.keyUp) {
						MainCanvas.consumeKey();
						controlCount--;
						if (controlCount < 0) {
							controlCount = 0;
						} else {
							break;
						}
					} else if (MainCanvas.keyDown) {
						MainCanvas.consumeKey();
						controlCount++;
						if (controlCount > popupOptions.length - 1) {
							controlCount = popupOptions.length - 1;
						} else {
							break;
						}
					} else if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						if (controlCount == 0) {
							popupShowing = false;
							detailShowing = true;
							return;
						}
						// Consumables are sold and removed by item id rather than by list index.
						if (controlCount == 1) {
							game.hero.money += game.hero.inventory.consumables[cursorPos + scrollOffset].price >> 1;
							game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
							popupShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
							return;
						}
						if (controlCount == 2) {
							popupShowing = false;
							detailShowing = false;
							return;
						}
					} else {
						break;
					}
				} else if (detailShowing) {
					if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						//作用范围为0时只对当前角色使用，否则对全队存活角色使用
						if (game.hero.inventory.consumables[cursorPos + scrollOffset].scope == 0) {
							// Self use: kinds 0 and 1 require the role to have HP above 0, kinds 2
							// and 3 have no HP check, and any other kind shows a message. useItem
							// takes the party index while getHp takes the role id.
							if (game.hero.inventory.consumables[cursorPos + scrollOffset].kind == 0) {
								if (game.hero.getHp(game.hero.roles[menuSelectIndex]) > 0) {
									game.hero.useItem(game.hero.inventory.consumables[cursorPos + scrollOffset], menuSelectIndex);
									game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
									detailShowing = false;
									cursorPos = 0;
									scrollOffset = 0;
								} else {
									menuMessage = "\u4e0d\u80fd\u4f7f\u7528";
									dialogShowing = true;
								}
							} else if (game.hero.inventory.consumables[cursorPos + scrollOffset].kind == 1) {
								if (game.hero.getHp(game.hero.roles[menuSelectIndex]) > 0) {
									game.hero.useItem(game.hero.inventory.consumables[cursorPos + scrollOffset], menuSelectIndex);
									game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
									detailShowing = false;
									cursorPos = 0;
									scrollOffset = 0;
								} else {
									menuMessage = "\u4e0d\u80fd\u4f7f\u7528";
									dialogShowing = true;
								}
							} else if (game.hero.inventory.consumables[cursorPos + scrollOffset].kind == 2) {
								game.hero.useItem(game.hero.inventory.consumables[cursorPos + scrollOffset], menuSelectIndex);
								game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
								detailShowing = false;
								cursorPos = 0;
								scrollOffset = 0;
							} else if (game.hero.inventory.consumables[cursorPos + scrollOffset].kind == 3) {
								game.hero.useItem(game.hero.inventory.consumables[cursorPos + scrollOffset], menuSelectIndex);
								game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
								detailShowing = false;
								cursorPos = 0;
								scrollOffset = 0;
							} else {
								menuMessage = "\u4e0d\u80fd\u4f7f\u7528";
								dialogShowing = true;
							}
						} else if (game.hero.inventory.consumables[cursorPos + scrollOffset].kind == 0) {
							for (int i = 0; i < game.hero.roles.length; i++) {
								if (game.hero.getHp(game.hero.roles[i]) > 0) {
									game.hero.useItem(game.hero.inventory.consumables[cursorPos + scrollOffset], i);
								}
							}
							game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
							detailShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
						} else if (game.hero.inventory.consumables[cursorPos + scrollOffset].kind == 1) {
							for (int i = 0; i < game.hero.roles.length; i++) {
								if (game.hero.getHp(game.hero.roles[i]) > 0) {
									game.hero.useItem(game.hero.inventory.consumables[cursorPos + scrollOffset], i);
								}
							}
							game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
							detailShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
						} else if (game.hero.inventory.consumables[cursorPos + scrollOffset].kind == 2) {
							for (int i = 0; i < game.hero.roles.length; i++) {
								if (game.hero.getHp(game.hero.roles[i]) > 0) {
									game.hero.useItem(game.hero.inventory.consumables[cursorPos + scrollOffset], i);
								}
							}
							game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
							detailShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
						} else if (game.hero.inventory.consumables[cursorPos + scrollOffset].kind == 3) {
							for (int i = 0; i < game.hero.roles.length; i++) {
								if (game.hero.getHp(game.hero.roles[i]) > 0) {
									game.hero.useItem(game.hero.inventory.consumables[cursorPos + scrollOffset], i);
								}
							}
							game.hero.inventory.removeItem(game.hero.inventory.consumables[cursorPos + scrollOffset].id, 1);
							detailShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
						} else {
							menuMessage = "\u4e0d\u80fd\u4f7f\u7528";
							dialogShowing = true;
						}
					} else if (MainCanvas.keyLeft) {
						MainCanvas.consumeKey();
						menuSelectIndex--;
						if (menuSelectIndex < 0) {
							menuSelectIndex = game.hero.roles.length - 1;
						} else {
							break;
						}
					} else if (MainCanvas.keyRight) {
						MainCanvas.consumeKey();
						menuSelectIndex++;
						if (menuSelectIndex > game.hero.roles.length - 1) {
							menuSelectIndex = 0;
						} else {
							break;
						}
					} else if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						detailShowing = false;
						return;
					}
				} else {
					if (game.hero.inventory.consumables != null) {
						moveGridCursor(game.hero.inventory.consumables.length);
					}
					if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						popupShowing = true;
						popupOptions = new String[3];
						popupOptions[0] = "\u4f7f\u7528";
						popupOptions[1] = "\u51fa\u552e";
						popupOptions[2] = "\u53d6\u6d88";
						controlCount = 0;
						return;
					}
					if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						controlTabFocus = true;
						return;
					}
				}
				break;
			case 2:
				// The quest-item popup only moves its selection; no option is acted on here.
				if (popupShowing) {
					if (MainCanvas.keyUp) {
						MainCanvas.consumeKey();
						controlCount--;
						if (controlCount < 0) {
							controlCount = 0;
						}
					} else if (MainCanvas.keyDown) {
						MainCanvas.consumeKey();
						controlCount++;
						if (controlCount > popupOptions.length - 1) {
							controlCount = popupOptions.length - 1;
						}
					}
				} else {
					// Quest items can only be looked at: the cursor moves and Back returns to the
					// tab bar, as in the materials grid.
					if (game.hero.inventory.questItems != null) {
						moveGridCursor(game.hero.inventory.questItems.length);
					}
					if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						controlTabFocus = true;
					}
				}
				break;
			case 3:
				if (popupShowing) {
					if (MainCanvas.keyUp) {
						MainCanvas.consumeKey();
						controlCount--;
						if (controlCount < 0) {
							controlCount = 0;
						} else {
							break;
						}
					} else if (MainCanvas.keyDown) {
						MainCanvas.consumeKey();
						controlCount++;
						if (controlCount > popupOptions.length - 1) {
							controlCount = popupOptions.length - 1;
						} else {
							break;
						}
					} else if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						if (controlCount == 0) {
							popupShowing = false;
							materialIndexes[0] = game.hero.inventory.findItem(game.hero.inventory.recipes[cursorPos + scrollOffset].hpFlat);
							materialIndexes[1] = game.hero.inventory.findItem(game.hero.inventory.recipes[cursorPos + scrollOffset].mpPercent);
							detailShowing = true;
							game.needRepaint = true;
							return;
						}
						if (controlCount == 1) {
							game.hero.money += game.hero.inventory.recipes[cursorPos + scrollOffset].price >> 1;
							game.hero.inventory.removeItem(game.hero.inventory.recipes[cursorPos + scrollOffset].id, 1);
							popupShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
							return;
						}
						if (controlCount == 2) {
							popupShowing = false;
							detailShowing = false;
							return;
						}
					} else {
						break;
					}
				} else if (detailShowing) {
					if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						// materialIndexes holds indexes into inventory.items. A negative index means
						// findItem did not find the material. The checks run in order: material
						// found, then material in stock, then courage, and the first failure sets
						// the message.
						if (materialIndexes[0] < 0 || materialIndexes[1] < 0) {
							menuMessage = "\u6750\u6599\u4e0d\u591f";
							dialogShowing = true;
						} else if (game.hero.inventory.items[materialIndexes[0]].stock <= 0 || game.hero.inventory.items[materialIndexes[1]].stock <= 0) {
							menuMessage = "\u6750\u6599\u4e0d\u591f";
							dialogShowing = true;
						} else if (game.hero.courage <= 0) {
							menuMessage = "\u80c6\u9b44\u503c\u4e0d\u591f";
							dialogShowing = true;
						} else {
							// The new equip's grade comes from DrawUtil.randomInt(1, 5); hpPercent
							// holds the product id. Both materials, one courage and the recipe
							// itself are used up, and the window resets because the lists may
							// shrink.
							int grade = DrawUtil.randomInt(1, 5);
							game.hero.inventory.addEquip(game.hero.inventory.recipes[cursorPos + scrollOffset].hpPercent, grade, 1);
							game.hero.inventory.removeItem(game.hero.inventory.recipes[cursorPos + scrollOffset].hpFlat, 1);
							game.hero.inventory.removeItem(game.hero.inventory.recipes[cursorPos + scrollOffset].mpPercent, 1);
							game.hero.courage--;
							game.hero.inventory.removeItem(game.hero.inventory.recipes[cursorPos + scrollOffset].id, 1);
							detailShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
							menuMessage = "\u5408\u6210\u6210\u529f";
							dialogShowing = true;
						}
					} else if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						detailShowing = false;
						return;
					}
				} else {
					if (game.hero.inventory.recipes != null) {
						moveGridCursor(game.hero.inventory.recipes.length);
					}
					if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						popupShowing = true;
						popupOptions = new String[3];
						popupOptions[0] = "\u5408\u6210";
						popupOptions[1] = "\u51fa\u552e";
						popupOptions[2] = "\u53d6\u6d88";
						controlCount = 0;
						return;
					}
					if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						controlTabFocus = true;
						return;
					}
				}
				break;
			case 4:
				if (popupShowing) {
					if (MainCanvas.keyUp) {
						MainCanvas.consumeKey();
						controlCount--;
						if (controlCount < 0) {
							controlCount = 0;
						} else {
							break;
						}
					} else if (MainCanvas.keyDown) {
						MainCanvas.consumeKey();
						controlCount++;
						if (controlCount > popupOptions.length - 1) {
							controlCount = popupOptions.length - 1;
						} else {
							break;
						}
					} else if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						// Materials popup: option 0 sells for half price; any other option closes
						// the popup.
						if (controlCount == 0) {
							game.hero.money += game.hero.inventory.materials[cursorPos + scrollOffset].price >> 1;
							game.hero.inventory.removeItem(game.hero.inventory.materials[cursorPos + scrollOffset].id, 1);
							popupShowing = false;
							cursorPos = 0;
							scrollOffset = 0;
							return;
						}
						popupShowing = false;
					} else {
						break;
					}
				} else {
					if (game.hero.inventory.materials != null) {
						moveGridCursor(game.hero.inventory.materials.length);
					}
					// In the materials grid, Ok opens the popup with the sell action.
					if (MainCanvas.keyOk) {
						MainCanvas.consumeKey();
						popupShowing = true;
						popupOptions = new String[2];
						popupOptions[0] = "\u51fa\u552e";
						popupOptions[1] = "\u53d6\u6d88";
						controlCount = 0;
						return;
					}
					if (MainCanvas.keyBack) {
						MainCanvas.consumeKey();
						controlTabFocus = true;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	//物品列表两列网格的光标移动，每屏最多显示12格
	private void moveGridCursor(int total) {
		if (MainCanvas.keyUp) {
			MainCanvas.consumeKey();
			// Up moves one row (2 cells); on the top row the window scrolls back 2, and when
			// scrollOffset is 1 or less it snaps to the first cell.
			if (cursorPos <= 1) {
				if (scrollOffset <= 1) {
					cursorPos = 0;
					scrollOffset = 0;
				} else {
					scrollOffset -= 2;
				}
			} else {
				cursorPos -= 2;
			}
			game.needRepaint = true;
		} else if (MainCanvas.keyDown) {
			MainCanvas.consumeKey();
			// An odd total is rounded up to an even count so the last row counts as full; example
			// total 7 gives visible 8.
			int visible = total > 12 ? 12 : total + total % 2;
			if (cursorPos >= visible - 2) {
				if (cursorPos + scrollOffset < total - 2) {
					scrollOffset += 2;
				} else if (cursorPos + scrollOffset == total - 2) {
					if (cursorPos % 2 == 0) {
						cursorPos++;
					} else {
						cursorPos--;
						scrollOffset += 2;
					}
				}
			} else if (cursorPos + scrollOffset < total - 2) {
				cursorPos += 2;
			} else if (cursorPos + scrollOffset == total - 2) {
				cursorPos++;
			}
			game.needRepaint = true;
		} else if (MainCanvas.keyPrev) {
			// Prev moves back one cell; at cell 0 the window scrolls back by one.
			MainCanvas.consumeKey();
			if (cursorPos <= 0) {
				if (scrollOffset <= 0) {
					cursorPos = 0;
					scrollOffset = 0;
				} else {
					scrollOffset--;
				}
			} else {
				cursorPos--;
			}
			game.needRepaint = true;
		} else if (MainCanvas.keyNext) {
			MainCanvas.consumeKey();
			// Next at the last visible cell moves the window down a row and the cursor back one;
			// example total 20, cell 11, scroll 0 becomes cell 10, scroll 2, which is entry 12.
			int visible = total > 12 ? 12 : total;
			if (cursorPos >= visible - 1) {
				if (cursorPos + scrollOffset < total - 1) {
					cursorPos--;
					scrollOffset += 2;
				}
			} else if (cursorPos + scrollOffset < total - 1) {
				cursorPos++;
			}
			game.needRepaint = true;
		}
	}

	//绘制说明页面（子页面5：说明文字与列表）
	private void renderInfo(Graphics g) {
		// Info page: the first tab prints the wrapped chapter text 30 px apart, the second lists
		// techniques.
		MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 239);
		MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 31, 240, 16);
		if (menuTabIndex == 0) {
			g.drawImage(game.imgInfoTabOn[0], 20, 9, 0);
			g.drawImage(game.imgInfoTabOff[1], 158, 9, 0);
		} else {
			g.drawImage(game.imgInfoTabOff[0], 20, 9, 0);
			g.drawImage(game.imgInfoTabOn[1], 158, 9, 0);
		}
		MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 239, 240, 32);
		MainCanvas.drawRegion(g, game.subMenuPanel[2], 0, 239, 240, 16);
		if (menuTabIndex == 0) {
			g.setColor(0);
			for (int i = 0; i < sayLines.length; i++) {
				g.drawString(sayLines[i], 20, 40 + i * 30, 0);
			}
		} else if (menuTabIndex == 1 && game.techniqueList != null) {
			// Entry colours: the cursor row is red, a locked technique black, an unlocked one
			// green (0x00FF00).
			for (int i = 0; i < game.techniqueList.length; i++) {
				if (cursorPos == i) {
					g.setColor(0xff0000);
				} else if (!game.techniques[game.techniqueList[i + scrollOffset][0]].unlocked) {
					g.setColor(0);
				} else {
					g.setColor(65280);
				}
				g.drawString(game.techniques[game.techniqueList[i + scrollOffset][0]].name, 20, 40 + i * 25, 0);
			}
			// The description joins the technique's summary, a separator and game.techniqueText
			// for the same entry.
			game.drawDescription(g, 0, new StringBuffer(String.valueOf(game.techniques[game.techniqueList[cursorPos + scrollOffset][0]].summary)).append("\u3002").append(game.techniqueText(game.techniqueList[cursorPos + scrollOffset][0])).toString(), 19, 247, 205, 30);
		}
		MainCanvas.drawRegion(g, game.subMenuPanel[3], 0, 271, 240, 49);
		MainCanvas.drawRegion(g, game.panelArray[1], 0, 271, 240, 16);
		g.drawImage(game.imgSkillIcon, 0, 271, 0);
		DrawUtil.drawTile(g, game.imgSkillIcon, (byte)2, 224, 271);
		g.drawImage(game.imgDialogBox, 86, 287, 0);
		DrawUtil.drawText(g, new StringBuffer().append(game.hero.money).toString(), game.textOrange, 113, 292);
		g.drawImage(game.imgBackBtn, 181, 284, 0);
		MainCanvas.drawRegion(g, game.panelArray, 0, 0, 240, 320);
	}

	//绘制编队页面（子页面6）
	private void renderParty(Graphics g) {
		// Party page shows at most 2 cards, 100 px apart; the arrow images appear only when two
		// cards fit.
		MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 272);
		int count = game.hero.roles.length >= 2 ? 2 : game.hero.roles.length;
		if (count > 1) {
			DrawUtil.drawTile(g, game.imgArrowDown, (byte)1, 107, 25);
			g.drawImage(game.imgArrowDown, 107, 250, 0);
		}
		for (int i = 0; i < count; i++) {
			if (game.hero.roles[i + scrollOffset] % 2 == 0) {
				game.spriteArray[game.hero.roles[i + scrollOffset]].paint(g, 17, 134 + i * 100);
			} else {
				game.spriteArray[game.hero.roles[i + scrollOffset]].paint(g, 101, 134 + i * 100);
			}
			// The card under the cursor uses statusSelectPanel instead of the plain frame.
			if (cursorPos == i) {
				MainCanvas.drawRegion(g, game.statusSelectPanel, 17, 43 + i * 100, 203, 92);
				g.drawImage(game.imgPartyMemberIcon, 135, 95 + i * 100, 0);
			} else {
				MainCanvas.drawRegion(g, game.subMenuFrame, 17, 43 + i * 100, 203, 92);
			}
			g.drawImage(game.roleIcon[game.hero.roles[i + scrollOffset]], 17, 107 + i * 100, 0);
			g.drawImage(game.imgSubLabel1[0], 114, 60 + i * 100, 0);
			g.drawImage(game.imgSubLabel1[1], 114, 78 + i * 100, 0);
			DrawUtil.drawText(g, new StringBuffer(String.valueOf(game.hero.getHp(game.hero.roles[i + scrollOffset]))).append("/").append(game.hero.getMaxHp(game.hero.roles[i + scrollOffset])).toString(), game.textAttack, 156, 63 + i * 100);
			DrawUtil.drawText(g, new StringBuffer(String.valueOf(game.hero.getMp(game.hero.roles[i + scrollOffset]))).append("/").append(game.hero.getMaxMp(game.hero.roles[i + scrollOffset])).toString(), game.textDef, 156, 81 + i * 100);
			// Status icon 0 marks roles found in battleSlots, icon 1 those outside.
			if (findPartySlot(game.hero.roles[i + scrollOffset]) != -1) {
				g.drawImage(game.imgStatusIcon[0], 138, 95 + i * 100, 0);
			} else {
				g.drawImage(game.imgStatusIcon[1], 138, 95 + i * 100, 0);
			}
		}
		MainCanvas.drawRegion(g, game.subMenuPanel[3], 0, 271, 240, 49);
		MainCanvas.drawRegion(g, game.panelArray[1], 0, 271, 240, 16);
		g.drawImage(game.imgSkillIcon, 0, 271, 0);
		DrawUtil.drawTile(g, game.imgSkillIcon, (byte)2, 224, 271);
		g.drawImage(game.imgDialogBox, 86, 287, 0);
		DrawUtil.drawText(g, new StringBuffer().append(game.hero.money).toString(), game.textOrange, 113, 292);
		g.drawImage(game.imgConfirmBtn, 18, 284, 0);
		g.drawImage(game.imgBackBtn, 181, 284, 0);
		MainCanvas.drawRegion(g, game.panelArray, 0, 0, 240, 320);
	}

	//将角色加入或移出出战队伍：0成功，1超过人数，2主角不能离开，3须保留一名存活角色，-1没有空位
	private int addToParty(int heroIndex) {
		int result = -1;
		int slot = -1;
		// slot is the battle slot this role occupies, or -1 when it is not in battle.
		if (findPartySlot(game.hero.roles[heroIndex]) != -1) {
			slot = findPartySlot(game.hero.roles[heroIndex]);
		}
		int partySize = 0;
		int activeCount = 0;
		// partySize counts occupied slots, the role being toggled included; activeCount counts the
		// other slots whose role still has HP, those that would remain if it left.
		for (int i = 0; i < game.hero.battleSlots.length; i++) {
			if (game.hero.battleSlots[i] >= 0) {
				partySize++;
				if (i != slot && game.hero.getHp(game.hero.battleSlots[i]) > 0) {
					activeCount++;
				}
			}
		}
		// Joining needs fewer than 3 occupied slots and puts the role into the first slot holding
		// a negative value; if no such slot exists it returns -1.
		if (slot == -1) {
			if (partySize < 3) {
				for (int i = 0; i < game.hero.battleSlots.length; i++) {
					if (game.hero.battleSlots[i] < 0) {
						game.hero.battleSlots[i] = game.hero.roles[heroIndex];
						return 0;
					}
				}
				return result;
			}
			result = 1;
		} else if (slot == 0) {
			result = 2;
		} else if (activeCount > 0) {
			game.hero.battleSlots[slot] = -1;
			result = 0;
		} else {
			result = 3;
		}
		return result;
	}

	//绘制图鉴页面（子页面7：角色资料与成就列表）
	private void renderGuide(Graphics g) {
		// Guide page: tab 0 shows one of 30 characters, tab 1 the achievement list.
		MainCanvas.drawRegion(g, game.subMenuPanel[0], 0, 0, 240, 239);
		MainCanvas.drawRegion(g, game.subMenuFrame[1], 0, 31, 240, 16);
		if (menuTabIndex == 0) {
			g.drawImage(game.imgGuideTabOn[0], 20, 9, 0);
			g.drawImage(game.imgGuideTabOff[1], 158, 9, 0);
		} else {
			g.drawImage(game.imgGuideTabOff[0], 20, 9, 0);
			g.drawImage(game.imgGuideTabOn[1], 158, 9, 0);
		}
		MainCanvas.drawRegion(g, game.subMenuPanel[1], 0, 239, 240, 32);
		MainCanvas.drawRegion(g, game.subMenuPanel[2], 0, 239, 240, 16);
		if (menuTabIndex == 0) {
			// statusStrings must hold at least five entries: four text lines and a description at
			// index 4. The scroll bar uses the same total of 30 as the cursor clamp in update.
			roleDetail.paint(g, 80, 200);
			g.setColor(0);
			g.drawString(statusStrings[0], 50, 60, 0);
			g.drawString(statusStrings[1], 120, 100, 0);
			g.drawString(statusStrings[2], 120, 130, 0);
			g.drawString(statusStrings[3], 120, 160, 0);
			MainCanvas.drawScrollBar(g, cursorPos, 30, 226, 70, 8, 134);
			game.drawDescription(g, 0, statusStrings[4], 19, 247, 205, 30);
			roleDetail.update();
		} else if (menuTabIndex == 1) {
			g.setColor(0);
			for (int i = 0; i < 6; i++) {
				boolean drawSelected = false;
				if (cursorPos == i) {
					drawSelected = true;
				}
				String s;
				// Achievements not yet earned show "???", but the description below still follows
				// the cursor.
				if (achieved[i + scrollOffset]) {
					s = GameData.getAchievement(i + scrollOffset)[0];
				} else {
					s = "???";
				}
				game.drawItemSlot(g, null, s, 46, 42 + i * 25, 100, drawSelected);
			}
			// The scroll bar is fixed to 8, the size of achieved.
			MainCanvas.drawScrollBar(g, cursorPos + scrollOffset, 8, 226, 47, 8, 134);
			game.drawDescription(g, 0, GameData.getAchievement(cursorPos + scrollOffset)[1], 19, 247, 205, 30);
			game.drawPointer(g, game.targetPointer, 42, 42 + 25 * cursorPos, 130);
		}
		MainCanvas.drawRegion(g, game.subMenuPanel[3], 0, 271, 240, 49);
		MainCanvas.drawRegion(g, game.panelArray[1], 0, 271, 240, 16);
		g.drawImage(game.imgSkillIcon, 0, 271, 0);
		DrawUtil.drawTile(g, game.imgSkillIcon, (byte)2, 224, 271);
		g.drawImage(game.imgDialogBox, 86, 287, 0);
		DrawUtil.drawText(g, new StringBuffer().append(game.hero.money).toString(), game.textOrange, 113, 292);
		g.drawImage(game.imgBackBtn, 181, 284, 0);
		MainCanvas.drawRegion(g, game.panelArray, 0, 0, 240, 320);
	}

	//查找角色在出战队伍中的位置，未找到返回-1
	private int findPartySlot(int heroId) {
		// Returns the first slot holding the role id, so a role is expected in at most one slot.
		for (int i = 0; i < game.hero.battleSlots.length; i++) {
			if (game.hero.battleSlots[i] == heroId) {
				return i;
			}
		}
		return -1;
	}

}
