/* 详情页公用函数。Java 通过 loadUrl("javascript:...") 调用下列函数，页面通过 jsObj 调用 Java。 */

var FONT_SIZES = [20, 17, 15]; // 0 大 1 中 2 小

function setFontSize(n) {
    var size = FONT_SIZES[n];
    if (!size) {
        size = FONT_SIZES[1];
    }
    document.body.style.fontSize = size + 'px';
}

function $(id) {
    return document.getElementById(id);
}

function esc(s) {
    if (s === null || s === undefined) {
        return '';
    }
    return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}

/* 秒或毫秒时间戳转为 yyyy-MM-dd HH:mm，其它原样显示 */
function formatTime(t) {
    if (t === null || t === undefined || t === '') {
        return '';
    }
    if (/^\d+$/.test(String(t))) {
        var n = parseInt(t, 10);
        if (String(t).length < 13) {
            n = n * 1000;
        }
        var d = new Date(n);
        function two(x) { return x < 10 ? '0' + x : '' + x; }
        return d.getFullYear() + '-' + two(d.getMonth() + 1) + '-' + two(d.getDate()) + ' ' + two(d.getHours()) + ':' + two(d.getMinutes());
    }
    return String(t);
}

function hasJava() {
    return typeof window.jsObj !== 'undefined' && window.jsObj !== null;
}

/* 评论json中的评论数组：数组本身，或 data 下的 newcomments / hotcomments / comments */
function commentList(json) {
    if (json === null || json === undefined) {
        return [];
    }
    if (Object.prototype.toString.call(json) === '[object Array]') {
        return flatten(json);
    }
    var d = json.data || json;
    var keys = ['newcomments', 'hotcomments', 'comments', 'list'];
    for (var i = 0; i < keys.length; i++) {
        if (Object.prototype.toString.call(d[keys[i]]) === '[object Array]') {
            return flatten(d[keys[i]]);
        }
    }
    return [];
}

/* 分组形式 {comments_items:[...]} 展开成评论 */
function flatten(list) {
    var out = [];
    for (var i = 0; i < list.length; i++) {
        var c = list[i];
        if (!c) {
            continue;
        }
        if (c.content === undefined && c.comments_items) {
            out = out.concat(flatten(c.comments_items));
        } else {
            out.push(c);
        }
    }
    return out;
}

function praisedIds(praise) {
    if (!praise || !praise.praise) {
        return [];
    }
    return String(praise.praise).split(',');
}

function userName(c) {
    return (c.user && c.user.name) ? c.user.name : '网友';
}

function commentHtml(c, praised) {
    var id = esc(c.comment_id);
    var isPraised = praised.indexOf(String(c.comment_id)) >= 0;
    var html = '<div class="comment" id="c_' + id + '">';
    html += '<div><span class="name">' + esc(userName(c)) + '</span><span class="time">' + esc(formatTime(c.time)) + '</span></div>';
    var replies = c.reply_comment || [];
    for (var i = 0; i < replies.length; i++) {
        if (replies[i]) {
            html += '<div class="reply">' + esc(userName(replies[i])) + '：' + esc(replies[i].content) + '</div>';
        }
    }
    html += '<div class="text">' + esc(c.content) + '</div>';
    html += '<div class="ops"><span class="' + (isPraised ? 'praised' : '') + '" onclick="praiseComment(this,\'' + id + '\')">顶 <i>' + esc(c.like_num || '0') + '</i></span>';
    html += '<span onclick="replyComment(\'' + id + '\')">回复</span></div>';
    html += '</div>';
    return html;
}

function praiseComment(el, id) {
    if (el.className === 'praised') {
        return;
    }
    el.className = 'praised';
    var num = el.getElementsByTagName('i')[0];
    num.innerHTML = (parseInt(num.innerHTML, 10) || 0) + 1;
    if (hasJava()) {
        jsObj.praise(id, '1');
    }
}

function replyComment(id) {
    if (hasJava()) {
        jsObj.comment(id);
    }
}

/* 仅Wi-Fi下载图片时，非Wi-Fi下 Java 在渲染前调用 setImg(false)：图片先不加载，点一下再加载 */
var showImg = true;

function setImg(show) {
    showImg = show;
}

function holdImages(html) {
    return showImg ? html : html.replace(/<img([^>]*?)\ssrc=/gi, '<img$1 class="hold" data-hold=');
}

/* 正文图片点击看大图 */
function bindBigPic(container) {
    var imgs = container.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        imgs[i].onclick = function () {
            var hold = this.getAttribute('data-hold');
            if (hold) {
                this.removeAttribute('data-hold');
                this.className = '';
                this.src = hold;
            } else if (hasJava()) {
                jsObj.checkBigPic(this.getAttribute('data-src') || this.src);
            }
        };
    }
}

/* 标题、来源时间、正文、图片和视频 */
function renderArticle(a) {
    $('title').innerHTML = a.title || '';
    var info = [];
    if (a.source) {
        info.push(esc(a.source));
    }
    var time = formatTime(a.time || a.pub_time || a.timestamp);
    if (time) {
        info.push(esc(time));
    }
    $('info').innerHTML = info.join('&nbsp;&nbsp;');
    $('content').innerHTML = holdImages(a.content || '');
    var medias = a.medias || [];
    var html = '';
    for (var i = 0; i < medias.length; i++) {
        var m = medias[i];
        if (!m || !m.type) {
            continue;
        }
        if (m.type.indexOf('video') === 0) {
            html += '<div class="video" onclick="playVideo(\'' + esc(m.source_url) + '\')">'
                + (m.img_url ? '<img src="' + esc(m.img_url) + '">' : '') + '<div class="play">▶</div></div>';
        } else if (m.type === 'img' && !a.content) {
            html += '<p><img src="' + esc(m.img_url) + '" data-src="' + esc(m.source_url || m.img_url) + '"></p>';
            if (m.summary) {
                html += '<p class="info">' + esc(m.summary) + '</p>';
            }
        }
    }
    $('medias').innerHTML = holdImages(html);
    bindBigPic($('content'));
    bindBigPic($('medias'));
}

function playVideo(url) {
    if (hasJava()) {
        jsObj.playVideo(url);
    }
}

/* 页面暂停时停止网页内的音视频 */
function wakeupVideo() {
    var list = document.querySelectorAll('video,audio');
    for (var i = 0; i < list.length; i++) {
        try {
            list[i].pause();
        } catch (e) {
        }
    }
}

function exitFullSrceen() {
    if (document.webkitExitFullscreen) {
        document.webkitExitFullscreen();
    } else if (document.exitFullscreen) {
        document.exitFullscreen();
    }
    if (hasJava()) {
        jsObj.windowScreenMode();
    }
}

function onFullScreenChange() {
    var full = document.webkitFullscreenElement || document.fullscreenElement;
    if (hasJava()) {
        if (full) {
            jsObj.fullScreenMode();
        } else {
            jsObj.windowScreenMode();
        }
    }
}
document.addEventListener('webkitfullscreenchange', onFullScreenChange, false);
document.addEventListener('fullscreenchange', onFullScreenChange, false);

/* 详情页底部最新评论 */
function renderNewcomment(json, praise) {
    var box = $('comment_list');
    if (!box) {
        return;
    }
    var list = commentList(json);
    var praised = praisedIds(praise);
    var html = '';
    for (var i = 0; i < list.length; i++) {
        html += commentHtml(list[i], praised);
    }
    box.innerHTML = html || '<div class="empty">暂无评论</div>';
    $('comments').style.display = 'block';
}
