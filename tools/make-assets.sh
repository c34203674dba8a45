#!/usr/bin/env bash
# Regenerates src/main/assets: plain placeholder art, sprite sheets, bitmap/TrueType fonts and the
# game data (level tables, stage and boss configs, particles). Needs ImageMagick and DejaVu fonts.
set -euo pipefail
export LC_ALL=C.UTF-8
PL='<?xml version="1.0" encoding="UTF-8"?>
<plist version="1.0"><dict>'
D=/usr/share/fonts/truetype/dejavu B=$D/DejaVuSans-Bold.ttf
O=(-depth 8 -strip -define png:exclude-chunks=date,time) # output options: 8-bit, no timestamps
A=$(cd "$(dirname "$0")/.." && pwd)/src/main/assets
rm -rf "$A" && mkdir -p "$A" && cd "$A"

shade() { # shade #rrggbb N: the colour lightened a little per step, so animation frames differ
	local o="#" j v
	for j in 1 3 5; do v=$((16#${1:j:2} + ($2 - 1) * 9)); o+=$(printf %02x $((v > 255 ? 255 : v))); done
	echo "$o"
}
fr() { # fr PREFIX FIRST LAST SUFFIX SIZE COLOUR SHAPE: one spec line per numbered frame/file
	local i; for ((i = $2; i <= $3; i++)); do echo "$1$i$4 $5 $(shade "$6" $i) $7"; done
}
shp() { # shp W H COLOUR SHAPE [WORD] [TEXTCOLOUR]: appends to S the args of one solid shape (+word)
	local w=$1 h=$2 r=$(( ($1 < $2 ? $1 : $2) / 4 )) d t=${5//_/ } p=$(($2 / 2))
	((r > 24)) && r=24
	case $4 in
	rect) d="rectangle 0,0 $((w - 1)),$((h - 1))" ;;
	circle) d="ellipse $((w / 2)),$((h / 2)) $((w / 2 - 1)),$((h / 2 - 1)) 0,360" ;;
	*) d="roundrectangle 0,0 $((w - 1)),$((h - 1)) $r,$r" ;;
	esac
	S+=(-size "${w}x$h" xc:none +antialias -fill "$3" -draw "$d" -antialias)
	[[ -z $t ]] && return
	((w * 4 / (3 * ${#t}) < p)) && p=$((w * 4 / (3 * ${#t})))
	S+=(-font "$B" -pointsize $p -fill "${6:-white}" -gravity center -annotate +0+0 "$t" -gravity NorthWest)
}
img() { # img < "PATH WxH COLOUR SHAPE [WORD] [TEXTCOLOUR]" lines: one file per line
	local f s c k t u
	while read -r f s c k t u; do
		[[ -z $f ]] && continue
		mkdir -p "$(dirname "$f")"; S=(); shp "${s%x*}" "${s#*x}" "$c" "$k" "$t" "$u"
		convert "${S[@]}" "${O[@]}" "$f"
	done
}
sheet() { # sheet PATH < spec lines: frames shelf-packed on PATH.png, rects in PATH.plist
	local n s c k t u w h x=0 y=0 rh=0 W=1 keys=""
	S=()
	while read -r n s c k t u; do
		[[ -z $n ]] && continue
		w=${s%x*} h=${s#*x}
		((x + w > 1024)) && { x=0; y=$((y + rh + 2)); rh=0; }
		S+=("("); shp $w $h "$c" "$k" "$t" "$u"; S+=(")" -geometry +$x+$y -composite)
		keys+="<key>$n</key><string>{{$x,$y},{$w,$h}}</string>"$'\n'
		x=$((x + w + 2)) rh=$((h > rh ? h : rh)); W=$((x > W ? x : W))
	done
	mkdir -p "$(dirname "$1")"
	convert -size "${W}x$((y + rh))" xc:none "${S[@]}" "${O[@]}" "$1.png"
	printf '%s\n<key>frames</key><dict>\n%s</dict>\n<key>metadata</key><dict>\n<key>textureFileName</key><string>%s</string>\n</dict>\n</dict></plist>\n' \
		"$PL" "$keys" "${1##*/}.png" >"$1.plist"
}
# M: awk printing "ascent descent x1 y1 x2 y2 advance" for each glyph-metrics line of convert -debug annotate
M='BEGIN { FS = "; " } /Metrics:/ { for (i = 1; i <= NF; i++) { k = v = $i; sub(/: .*/, "", k); sub(/^[^:]*: /, "", v); m[k] = v }
	split(m["bounds"], b, /[, ]+/); split(m["origin"], o, ","); print m["ascent"], m["descent"], b[1], b[2], b[3], b[4], o[1] }'
fnt() { # fnt NAME TTF SIZE COLOUR CHARS: NAME.fnt (AngelCode text) + NAME.png, one glyph per cell of a 16-column grid
	local n=$1 f=$2 p=$3 cs=$5 N=${#5} pad=$(($3 / 8 + 2)) a d sp cw ch i t e x y q=() ids="" sl=""
	read -r a d sp < <(convert -debug annotate xc: -font "$f" -pointsize $p -annotate +0+0 'x x' -annotate +0+0 xx null: 2>&1 |
		awk "$M" | awk 'NR == 1 { a = $1; d = $2; o = $7 } NR == 2 { printf "%d %d %d\n", a, d, o - $7 + 0.5 }')
	cw=$((p + p / 10 + 2 * pad)) ch=$((a - d + 2 * pad))
	for ((i = 0; i < N; i++)); do
		t=${cs:i:1} x=$((i % 16 * cw + pad)) y=$((i / 16 * ch + pad + a))
		if [[ $t == " " ]]; then # blank cell, as wide as the advance
			sl="char id=32 x=$x y=$((y - a)) width=$sp height=$((a - d)) xoffset=0 yoffset=0 xadvance=$sp page=0 chnl=0"; continue
		fi
		case $t in %) e=%% ;; \\) e='\\' ;; @) e='\@' ;; *) e=$t ;; esac
		q+=(-annotate +$x+$y "$e"); ids+="$(printf %d "'$t") $x $y"$'\n'
	done
	{
		echo "info face=\"$(basename "$f" .ttf)\" size=$p"
		echo "common lineHeight=$((a - d)) base=$a scaleW=$((16 * cw)) scaleH=$(((N + 15) / 16 * ch)) pages=1"
		echo "page id=0 file=\"$n.png\""; echo "chars count=$N"; [[ -n $sl ]] && echo "$sl"
		paste -d' ' <(printf %s "$ids") <(convert -debug annotate -size $((16 * cw))x$(((N + 15) / 16 * ch)) xc:none -font "$f" \
			-pointsize $p -fill "$4" "${q[@]}" "${O[@]}" "$n.png" 2>&1 | awk "$M") | awk -v b=$a '
			function fl(v) { return v == int(v) ? v : (v < 0 ? int(v) - 1 : int(v)) }
			{ x1 = fl($6) - 1; y1 = fl($7) - 1; x2 = 1 - fl(-$8); y2 = 1 - fl(-$9)
			  printf "char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d page=0 chnl=0\n",
				$1, $2 + x1, $3 - y2, x2 - x1, y2 - y1, x1, b - y2, int($10 + 0.5) }'
	} >"$n.fnt"
}

# ---- fonts: TTFs are copies of DejaVu; bitmap fonts cover printable ASCII (Cavia also its test string)
cp $D/DejaVuSerif-Bold.ttf gomarice_chocolate.ttf
cp $D/DejaVuSansMono-Bold.ttf UTMCaviar.ttf
AS=$(for i in $(seq 32 126); do printf "\\$(printf %03o $i)"; done)
fnt fontLine2 $B 32 '#e65100' "$AS"
fnt fontScoreAndoid $B 26 '#0d2a6b' "$AS"
fnt Cavia $D/DejaVuSans.ttf 22 black "${AS}àũỡ"

# ---- images opened by path: PATH WxH COLOUR SHAPE [WORD (_ = space)] [TEXTCOLOUR]
img <<EOF
Splash/spash.png 800x480 #4fa3d9 rect
Splash/column.png 44x400 #8d6e63 rect
Splash/Play_bt.png 200x80 #2e7d32 round Play
Splash/Play_bt2.png 200x80 #66bb6a round Play
Splash/Option_bt.png 170x70 #1565c0 round Options
Splash/Option_bt2.png 170x70 #64b5f6 round Options
Splash/Rank_bt.png 150x70 #6a1b9a round Rank
Splash/Rank_bt2.png 150x70 #ba68c8 round Rank
Splash/button_feedback.png 170x70 #c62828 round Feedback
Splash/button_feedback_hover.png 170x70 #ef5350 round Feedback
test/shareText.png 110x30 #fff59d round Share_us #333333
$(fr test/ten 1 4 .png 50x30 '#ff7043' round)
test/shareBt.png 100x40 #3b5998 round Share
test/shareBtHover.png 100x40 #8b9dc3 round Share
test/nut_on.png 90x40 #43a047 round ON
test/nut_of.png 90x40 #757575 round OFF
test/tem_android.png 70x36 #e53935 round New
menu/Next_bt.png 130x60 #00695c round
menu/Next_back_bt_effect.png 130x60 #4db6ac round
menu/Next_bt2.png 100x40 #004d40 round Next
menu/back_bt.png 100x40 #004d40 round Back
menu/Stage_bt.png 230x300 #ffcc80 round
menu/Stage_bt2.png 230x300 #ef6c00 round
menu/Stage_bt3.png 220x60 #ffe0b2 round
menu/Lock_level.png 50x60 #424242 round
menu/image_stage.png 180x150 #26a69a rect
menu/introStage1.png 640x260 #b3e5fc rect Stage_story_1 #01579b
menu/introStage2.png 640x260 #c8e6c9 rect Stage_story_2 #1b5e20
menu/intro.png 640x260 #d1c4e9 rect Intro #311b92
menu/bt_level1.png 122x110 #ffd54f round
menu/bt_level2.png 122x110 #ff8f00 round
menu/disableHeart.png 22x20 #9e9e9e circle
menu/enableHeart.png 22x20 #e53935 circle
menu/Bg_bt.png 110x90 #43a047 round
menu/Bg_bt_effect.png 110x90 #a5d6a7 round
menu/Fish_coin.png 40x40 #ffc107 circle
menu/Pause_bt.png 80x44 #37474f round Pause
menu/oxyEffect.png 180x56 #ff1744 round
menu/Oxy_bar1.png 176x48 #263238 round
menu/Oxy_bar2.png 110x18 #29b6f6 rect
menu/Oxy_bar3.png 36x36 #0288d1 circle O2
menu/danhBoss.png 520x170 #ffccbc round Swipe_to_throw_spears #bf360c
menu/daubang.png 40x30 #5d4037 round =
menu/light_1.png 160x160 #fff176 circle
menu/light_2.png 120x120 #ffffff circle
tutPopUp/popup-get-cu.png 170x150 #795548 circle
tutPopUp/popup-getchim-ca.png 300x200 #4dd0e1 round Catch_fish #006064
tutPopUp/popup-get20.png 360x80 #fff8e1 round Catch_20_fish #e65100
tutPopUp/popup-get15.png 360x80 #fff8e1 round Catch_15_fish #e65100
tutPopUp/popup-get10.png 360x80 #fff8e1 round Catch_10_fish #e65100
tutPopUp/ca_hoasen.png 560x300 #f8bbd0 round Avoid_the_lotus_fish #880e4f
tutPopUp/cua.png 560x300 #ffccbc round Crabs_stun_you #bf360c
tutPopUp/hoasen.png 560x300 #f3e5f5 round Lotus_swaps_controls #4a148c
tutPopUp/item.png 400x240 #fff9c4 round Items #f57f17
tutPopUp/CatchItem.png 360x50 #fff9c4 round Catch_the_item #f57f17
tutPopUp/birdDive.png 200x120 #0288d1 round Dive
tutPopUp/holdToDive.png 220x60 #fffde7 round Hold_to_dive #01579b
tutPopUp/birdFly.png 200x120 #0288d1 round Fly
tutPopUp/ReleaseToFly.png 260x60 #fffde7 round Release_to_fly #01579b
tutPopUp/tapIcon.png 170x40 #fffde7 round Tap_to_continue #333333
$(fr tutPopUp/animation_touch 1 4 .png 60x60 '#ffab91' circle)
SOS.png 60x60 #d50000 circle SOS
bossPlist/progressbarborder.png 150x22 #212121 round
bossPlist/progressbar.png 140x14 #e53935 rect
particles/background_sonne.png 32x32 #fff9c4 circle
particles/spark.png 16x16 #ffffff circle
particles/coin.png 24x24 #ffc107 circle
Background/sky.png 800x480 #81d4fa rect
Background/hills.png 900x110 #558b2f rect
Background/cloud1.png 170x60 #ffffff round
Background/cloud2.png 120x50 #eceff1 round
Background/water.png 900x300 #0277bd rect
EOF
convert -size 800x480 xc:'#1a237e' -font $B -pointsize 40 -fill white -gravity center -annotate +0+0 Loading... -strip -quality 80 Splash/loading.jpg
S=(-size 200x56 xc:none -font $B -pointsize 24) # mark.png: digits 0-9, plus row green over minus row red
for i in {0..9}; do S+=(-fill '#2e7d32' -annotate +$((i * 20 + 3))+23 $i -fill '#c62828' -annotate +$((i * 20 + 3))+51 $i); done
convert "${S[@]}" "${O[@]}" mark.png
convert -size 40x28 xc:none -font $B -pointsize 24 -fill '#2e7d32' -annotate +3+23 + -fill '#c62828' -annotate +24+23 - "${O[@]}" plusminus.png

# ---- sprite sheets: NAME WxH COLOUR SHAPE [WORD] [TEXTCOLOUR] per frame
sheet SplashAnim/coordinates <<EOF
$(fr ca 1 8 .png 110x60 '#ff8f00' circle)
$(fr thuyen 1 8 .png 240x110 '#8d6e63' round)
odybird.png 380x90 #1565c0 round
$(fr Ca_doi_truong_ 1 6 .png 84x64 '#c62828' circle)
$(fr Ca_linh_1_ 1 6 .png 68x66 '#f9a825' circle)
$(fr Ca_linh_2_ 1 6 .png 56x50 '#2e7d32' circle)
$(fr Ca_hoa_tieu_ 1 6 .png 64x44 '#6a1b9a' circle)
$(fr Ca_tien_ 1 6 .png 48x56 '#00838f' circle)
$(fr Ca_hoa_sen_ 1 6 .png 48x40 '#ad1457' circle)
hoasen_1.png 64x48 #f48fb1 round
$(fr Crap_ 1 7 .png 88x60 '#bf360c' round)
EOF
sheet SplashAnim/gio <<EOF
$(fr gioa 1 8 .png 300x70 '#b3e5fc' round)
$(fr giob 1 5 .png 260x60 '#80deea' round)
EOF
sheet SplashAnim/chimMainMenu <<<"$(fr chim 1 8 .png 140x100 '#0277bd' round)"
sheet animPlist/anDiem <<EOF
$(fr andiem1_ 1 12 .png 80x80 '#ffb300' circle)
$(fr andiem2_ 1 10 .png 80x80 '#7cb342' circle)
$(fr andiem3_ 1 9 .png 80x80 '#039be5' circle)
$(fr vccadoc_ 1 14 .png 80x80 '#e53935' circle)
EOF
sheet Animation/chimabc <<EOF
$(fr chim_ 1 6 .png 140x100 '#0288d1' round)
$(fr chim_duoi_nuoc_ 1 2 .png 140x100 '#01579b' round)
$(fr chim_sac_nuoc_ 1 6 .png 140x100 '#7e57c2' round)
EOF
sheet Animation/chimdef <<EOF
$(fr chim_qua_level_ 1 6 .png 140x100 '#f9a825' round)
$(fr chim_phong_lao_ 1 4 .png 140x100 '#00897b' round)
$(fr chim_do_ 1 6 .png 140x100 '#ef6c00' round)
EOF
sheet Animation/chimgh <<EOF
Soul_kingfisher.png 60x80 #eceff1 circle
Giao.png 120x16 #5d4037 rect
Kingfisher_die.png 140x100 #546e7a round
bullet.png 130x16 #3e2723 rect
EOF
sheet Animation/coint_water <<EOF
$(fr waterEffect_ 1 5 .png 120x50 '#81d4fa' round)
$(fr gold_ 1 4 .png 40x40 '#ffb300' circle)
Icon_life.png 40x36 #e53935 circle
x2.png 56x40 #7b1fa2 round x2
Life.png 56x44 #d81b60 round +1
EOF
sheet Animation/waterBag <<EOF
$(fr bongbong 1 4 .png 130x130 '#4dd0e1' circle)
$(fr motui 1 5 .png 90x100 '#a1887f' round)
$(fr tuitien 1 6 .png 90x100 '#8d6e63' round)
$(fr bbvo 1 5 .png 130x130 '#b2ebf2' circle)
EOF
sheet menu/pauseLayer <<EOF
Bg_popup.png 820x360 #fff3e0 round
Bg_bt.png 110x90 #43a047 round
Bg_bt_effect.png 110x90 #a5d6a7 round
Home_bt.png 90x34 #1565c0 round Home
Replay_bt.png 90x34 #1565c0 round Replay
Continue_bt.png 90x34 #1565c0 round Continue
mail.png 90x34 #1565c0 round Mail
feedback.png 70x22 #e64a19 round Feedback
backgroud.png 74x26 #ffeb3b round
EOF
sheet tenlua/vatcan <<<"$(fr vatcan 1 6 .png 440x60 '#455a64' round)"
while read -r n w h c bw bh bc; do # boss N (Level.bossPath): frame size, colour; bullet size, colour
	sheet bossPlist/boss$n <<EOF
$(fr boss${n}_move 1 6 .png ${w}x$h "$c" round)
$(fr boss${n}_attach 1 6 .png ${w}x$h '#8e24aa' round)
$(fr boss${n}_dinhdan 1 6 .png 140x100 '#37474f' round)
EOF
	sheet bossPlist/dan$n <<<"$(fr boss${n}_dan 1 6 .png ${bw}x$bh "$bc" circle)"
done <<EOF
1 200 150 #6d4c41 60 30 #d50000
2 220 160 #1b5e20 64 32 #ff6d00
3 250 200 #263238 70 36 #c51162
EOF
sheet bossPlist/1_2_3_7__15 <<<"$(fr boss_die 1 3 .png 200x150 '#e64a19' circle; fr boss_die 7 15 .png 200x150 '#e64a19' circle)"
sheet bossPlist/4_5_6 <<<"$(fr boss_die 4 6 .png 200x150 '#e64a19' circle)"
sheet bossPlist/Boss <<EOF
$(fr domsang 1 6 .png 60x60 '#fbc02d' circle)
textMegaBoss.png 280x100 #b71c1c round Mega_Boss
megaBoss.png 240x240 #263238 round
EOF
mkdir -p Animation/BIRD # named only by unreachable code: an empty sheet
printf '%s\n<key>frames</key><dict>\n</dict>\n</dict></plist>\n' "$PL" >Animation/BIRD/bird_anim.plist

# ---- level tables; a level lasts about 30-50 s (distance 0.2 s/m at velocity 1, 0.1 s/m after)
mkdir -p Config
cat >Config/levelConfig.csv <<EOF
Level,velocity,delta_distance,isHasMedusa,isGenItemBoss,lengthLevel,scoreLevel,cointExchange
Lv1,1,100,0,0,300,12,0
Lv2,1,100,0,0,300,20,0
Lv3,1,100,0,0,320,28,0
Lv4,1,100,0,0,350,32,0
Lv5,1,100,0,1,300,0,2
Lv6,1,100,0,0,350,40,0
Lv7,2,100,1,0,380,45,0
Lv8,2,100,1,0,380,50,0
Lv9,2,100,1,1,350,0,2
Lv10,2,120,1,0,400,60,0
Lv11,2,120,1,0,400,65,0
Lv12,3,120,1,0,400,70,0
Lv13,3,120,1,1,400,0,3
Lv14,3,150,1,0,400,80,0
Lv15,4,150,1,0,400,85,0
Lv16,1,100,0,1,0,0,0
EOF
{ # item kinds per velocity 1..4 (kinds 0-3 sum to 100), same for every level
	h=Item; for l in {1..16}; do h+=",Lv$l,,,"; done; echo "$h"
	for r in "Khobau 40 40 35 35" "Tangdiem 25 25 25 25" "Tanglife 15 15 20 20" "Bongbong 20 20 20 20" "Soluong 1 1 2 2"; do
		set -- $r; l=$1; shift; for i in {1..16}; do l+=",$1,$2,$3,$4"; done; echo "$l"
	done
} >Config/prob_item.csv
cat >Config/prob_fish.csv <<EOF
doitruong,linh1,linh2,hoatieu,tien
0,100,0,0,0
0,70,30,0,0
0,55,25,20,0
0,50,25,25,0
0,50,25,25,0
15,45,20,20,0
15,40,25,20,0
20,40,20,20,0
20,40,20,20,0
15,35,20,15,15
15,35,20,15,15
15,30,20,20,15
15,30,20,20,15
20,30,15,15,20
20,30,15,15,20
20,30,15,15,20
EOF
obs() { # obs FIRST-LAST:PERCENT ...: one probObs row of 27 group percentages
	local g=() r a b i IFS=,
	for i in {0..26}; do g[i]=0; done
	for r; do a=${r%%-*} b=${r%:*}; for ((i = a; i <= ${b#*-}; i++)); do g[i]=${r#*:}; done; done
	echo "${g[*]}"
}
{
	echo "percent per obstruction group 0-26; line N = level N"
	obs 0-2:10; obs 0-2:10 3-5:5; obs 0-2:8 3-5:4 8-10:6; obs 0-7:5 8-12:4; obs 0-7:4 8-12:4
	obs 0-7:4 8-17:3; obs 0-7:4 8-17:3; obs 0-7:3 8-17:3 18-20:4
	for l in {9..16}; do obs 0-7:3 8-17:3 18-26:2; done
} >Config/probObs.csv

# ---- stage layers: sky, hills and clouds above a looping water band, then the node layers
mkdir -p Stage Boss_config/stage1
cat >Stage/stage1.json <<EOF
{"Layer": [
{"Type": "StaticElement", "x": 0, "y": 0, "z": 0, "FileNames": ["sky.png"]},
{"Type": "LoopElement", "x": 0, "y": 300, "z": 1, "Velocity": 20, "FileNames": ["hills.png"]},
{"Type": "RandomElement", "x": 500, "y": 400, "z": 2, "Velocity": 30, "FileNames": ["cloud1.png", "cloud2.png"]},
{"Type": "LoopElementWater", "x": 0, "y": 0, "z": 3, "Velocity": 80, "FileNames": ["water.png"]},
{"Type": "LayerFish", "x": 0, "y": 0, "z": 1, "FileNames": []},
{"Type": "LayerBubble", "x": 0, "y": 0, "z": 2, "FileNames": []},
{"Type": "ItemLayer", "x": 0, "y": 0, "z": 3, "FileNames": []},
{"Type": "LayerBird", "x": 0, "y": 0, "z": 4, "FileNames": []},
{"Type": "Effects", "x": 0, "y": 0, "z": 5, "FileNames": []}
]}
EOF
poly() { # poly W H: convex hexagon inside a W x H frame, vertices relative to its centre
	local a=$(($1 * 2 / 5)) b=$(($2 * 2 / 5)) c=$(($1 * 9 / 20))
	echo "[\"{ -$a, -$b }\", \"{ $a, -$b }\", \"{ $c, 0 }\", \"{ $a, $b }\", \"{ -$a, $b }\", \"{ -$c, 0 }\"]"
}
# level HP Coint timeToStop timeGoBotTop velocityBullet timeToGenBullet doubleBullet megaBoss frame bullet (boss N = Level.bossPath)
while read -r l hp co ts gb vb tg db mb fs bs; do
	cat >Boss_config/stage1/boss$l.json <<EOF
{"velocityAppear": 100, "doubleBullet": $db, "megaBoss": $mb, "HP": $hp, "Coint": $co,
"timeToStop": $ts, "timeInStopping": 1.0, "timeGoBotTop": $gb, "velocityBullet": $vb, "timeToGenBullet": $tg,
"timeToRecovery": 15.0, "timeInRecovering": 3.0,
"polygons": $(poly ${fs%x*} ${fs#*x}),
"polygonBullet": $(poly ${bs%x*} ${bs#*x})}
EOF
done <<EOF
5 30 50 2.0 3.0 250 3.0 false false 200x150 60x30
9 40 80 2.5 2.5 280 2.75 false false 220x160 64x32
13 50 100 1.5 2.5 300 2.5 true false 200x150 60x30
16 60 200 2.0 2.0 300 2.5 true true 250x200 70x36
EOF

# ---- particles: gravity-mode emitters; keys not given are 0
part() { # part FILE TEXTURE KEY=VALUE...: one particle dictionary, a plist or (for .json) a JSON object
	local f=$1 t=$2 k x s v c o="" K="maxParticles duration angle angleVariance speed speedVariance emitterType gravityx gravityy
		radialAcceleration radialAccelVariance tangentialAcceleration tangentialAccelVariance maxRadius maxRadiusVariance minRadius
		rotatePerSecond rotatePerSecondVariance sourcePositionx sourcePositiony sourcePositionVariancex sourcePositionVariancey
		particleLifespan particleLifespanVariance startParticleSize startParticleSizeVariance finishParticleSize
		finishParticleSizeVariance rotationStart rotationStartVariance rotationEnd rotationEndVariance"
	for s in start finish; do for v in "" Variance; do for c in Red Green Blue Alpha; do K+=" ${s}Color$v$c"; done; done; done
	declare -A V=([blendFuncSource]=770 [blendFuncDestination]=1); shift 2
	for x; do V[${x%=*}]=${x#*=}; done
	for k in $K blendFuncSource blendFuncDestination; do
		if [[ $f == *.json ]]; then o+="\"$k\": ${V[$k]:-0}, "
		elif [[ $k == maxParticles || $k == emitterType || $k == blendFunc* ]]; then o+="<key>$k</key><integer>${V[$k]:-0}</integer>"$'\n'
		else o+="<key>$k</key><real>${V[$k]:-0}</real>"$'\n'; fi
	done
	if [[ $f == *.json ]]; then echo "{$o\"textureFileName\": \"$t\"}" >"$f"
	else printf '%s\n%s<key>textureFileName</key><string>%s</string>\n</dict></plist>\n' "$PL" "$o" "$t" >"$f"; fi
}
G="startColorAlpha=1 finishColorAlpha=0" # fade out
part particles/lvComplete.plist spark.png maxParticles=80 duration=0.5 angle=90 angleVariance=180 speed=150 speedVariance=60 \
	gravityy=-100 particleLifespan=1 particleLifespanVariance=0.3 startParticleSize=24 startParticleSizeVariance=8 finishParticleSize=4 \
	startColorRed=1 startColorGreen=0.85 startColorBlue=0.2 finishColorRed=1 finishColorGreen=0.5 $G
part particles/tuiMo.plist coin.png maxParticles=30 duration=0.3 angle=90 angleVariance=60 speed=160 speedVariance=40 gravityy=-300 \
	particleLifespan=0.8 startParticleSize=20 finishParticleSize=16 startColorRed=1 startColorGreen=1 startColorBlue=1 \
	finishColorRed=1 finishColorGreen=1 finishColorBlue=1 blendFuncDestination=771 $G
part particles/cointTreasureP.plist spark.png maxParticles=40 duration=0.5 angleVariance=360 speed=60 speedVariance=20 \
	particleLifespan=0.6 startParticleSize=18 finishParticleSize=2 startColorRed=1 startColorGreen=0.9 startColorBlue=0.3 \
	finishColorRed=1 finishColorGreen=0.7 $G
part particles/shareFb.plist spark.png maxParticles=30 duration=-1 angle=90 angleVariance=30 speed=20 speedVariance=10 \
	sourcePositionVariancex=40 sourcePositionVariancey=10 particleLifespan=1.5 particleLifespanVariance=0.5 startParticleSize=12 \
	finishParticleSize=4 startColorRed=0.6 startColorGreen=0.8 startColorBlue=1 finishColorRed=1 finishColorGreen=1 finishColorBlue=1 $G
part particles/iconLifeBoom.plist spark.png maxParticles=40 duration=0.4 angleVariance=360 speed=120 speedVariance=40 \
	particleLifespan=0.5 startParticleSize=20 finishParticleSize=2 startColorRed=1 startColorGreen=0.2 startColorBlue=0.3 \
	finishColorRed=1 finishColorGreen=0.6 finishColorBlue=0.6 $G
part particles/boomParticle111.plist spark.png maxParticles=50 duration=0.5 angleVariance=360 speed=150 speedVariance=50 \
	particleLifespan=0.6 startParticleSize=22 finishParticleSize=2 startColorRed=1 startColorGreen=0.8 startColorBlue=0.1 \
	finishColorRed=1 finishColorGreen=0.4 $G
part particles/MoneyEffectFly9Boss.json coin.png maxParticles=60 duration=0.5 angle=180 angleVariance=10 speed=400 \
	speedVariance=50 particleLifespan=0.8 particleLifespanVariance=0.2 startParticleSize=24 finishParticleSize=20 \
	startColorRed=1 startColorGreen=1 startColorBlue=1 finishColorRed=1 finishColorGreen=1 finishColorBlue=1 blendFuncDestination=771 $G
